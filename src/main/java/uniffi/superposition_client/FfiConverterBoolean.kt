package uniffi.superposition_client

// A Boolean crosses as a Byte: 1 for true, 0 for false.
object FfiConverterBoolean {
    fun lower(value: Boolean): Byte = if (value) 1 else 0
}
