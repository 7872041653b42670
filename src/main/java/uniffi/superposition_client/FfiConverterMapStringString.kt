/*
 * Carries a String-to-String map in this package's RustBuffer, using superposition_types' byte
 * layout.
 */
package uniffi.superposition_client

object FfiConverterMapStringString: FfiConverterFromTypes<Map<String, String>>(uniffi.superposition_types.FfiConverterMapStringString)
