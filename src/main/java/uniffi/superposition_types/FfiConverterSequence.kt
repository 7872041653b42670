/*
 * A generic list converter that takes any item converter; read builds the list from the count
 * written first.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

/**
 * A 4-byte count, then the items back to back.
 */
open class FfiConverterSequence<T>(private val items: FfiConverter<T, *>) : FfiConverterRustBuffer<List<T>> {
    override fun read(buf: ByteBuffer): List<T> = List(buf.getInt()) { items.read(buf) }

    /**
     * For example, two Ints take 4 + 4 + 4 = 12 bytes.
     */
    override fun allocationSize(value: List<T>): ULong = 4UL + value.sumOf { items.allocationSize(it) }

    override fun write(value: List<T>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { items.write(it, buf) }
    }
}
