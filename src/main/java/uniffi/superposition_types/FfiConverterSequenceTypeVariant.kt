/*
 * Serializes a list of Variant values as a 4-byte count followed by each element in order, with
 * every element handled by FfiConverterTypeVariant.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterSequenceTypeVariant: FfiConverterRustBuffer<List<Variant>> {
    override fun read(buf: ByteBuffer): List<Variant> {
        val len = buf.getInt()
        return List<Variant>(len) {
            FfiConverterTypeVariant.read(buf)
        }
    }

    override fun allocationSize(value: List<Variant>): ULong {
        val sizeForLength = 4UL
        // An empty list sums to zero, so its size is only the 4 bytes for the count.
        val sizeForItems = value.map { FfiConverterTypeVariant.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Variant>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVariant.write(it, buf)
        }
    }
}
