package uniffi.superposition_types

import java.nio.ByteBuffer

/**
 * A 4-byte count, then each entry's String key and its value, in the map's order.
 */
open class FfiConverterMap<V>(private val values: FfiConverter<V, *>) : FfiConverterRustBuffer<Map<String, V>> {
    override fun read(buf: ByteBuffer): Map<String, V> =
        List(buf.getInt()) { FfiConverterString.read(buf) to values.read(buf) }.toMap()

    override fun allocationSize(value: Map<String, V>): ULong =
        4UL + value.entries.sumOf { FfiConverterString.allocationSize(it.key) + values.allocationSize(it.value) }

    override fun write(value: Map<String, V>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            values.write(v, buf)
        }
    }
}
