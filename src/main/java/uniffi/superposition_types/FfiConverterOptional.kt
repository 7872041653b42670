package uniffi.superposition_types

import java.nio.ByteBuffer

/**
 * A 1-byte tag, 0 for null and 1 for a value, then the value.
 */
open class FfiConverterOptional<T : Any>(private val item: FfiConverter<T, *>) : FfiConverterRustBuffer<T?> {
    override fun read(buf: ByteBuffer): T? = if (buf.get().toInt() == 0) null else item.read(buf)

    override fun allocationSize(value: T?): ULong = 1UL + (value?.let { item.allocationSize(it) } ?: 0UL)

    override fun write(value: T?, buf: ByteBuffer) {
        buf.put(if (value == null) 0 else 1)
        value?.let { item.write(it, buf) }
    }
}
