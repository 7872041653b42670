/*
 * Lays out a String-to-String map with FfiConverterMap: a count, then each key and value.
 */
package uniffi.superposition_types

object FfiConverterMapStringString: FfiConverterMap<String>(FfiConverterString)
