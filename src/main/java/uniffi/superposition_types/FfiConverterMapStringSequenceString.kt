/*
 * Lays out a String-to-List<String> map with FfiConverterMap: a count, then each key and its list.
 */
package uniffi.superposition_types

object FfiConverterMapStringSequenceString: FfiConverterMap<List<String>>(FfiConverterSequenceString)
