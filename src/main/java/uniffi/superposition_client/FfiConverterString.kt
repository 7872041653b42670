package uniffi.superposition_client

/**
 * A String on its own crosses as its UTF-8 bytes, with RustBuffer.len as their count, as
 * superposition_types' FfiConverterString lowers it.
 */
object FfiConverterString {
    fun lift(value: RustBuffer.ByValue): String =
        try { Charsets.UTF_8.decode(value.asByteBuffer()!!).toString() } finally { RustBuffer.free(value) }

    fun lower(value: String): RustBuffer.ByValue {
        val byteBuf = uniffi.superposition_types.FfiConverterString.toUtf8(value)
        return RustBuffer.alloc(byteBuf.limit().toULong()).also { it.asByteBuffer()!!.put(byteBuf) }
    }
}
