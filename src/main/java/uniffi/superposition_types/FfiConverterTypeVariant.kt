/*
 * Lays out a Variant as its id string followed directly by its overrides map. read, allocationSize
 * and write keep this id-then-overrides order.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeVariant: FfiConverterRustBuffer<Variant> {
    override fun read(buf: ByteBuffer): Variant {
        return Variant(
            FfiConverterString.read(buf),
            FfiConverterMapStringString.read(buf),
        )
    }

    override fun allocationSize(value: Variant): ULong {
        // The map's share includes its own 4-byte entry count.
        return FfiConverterString.allocationSize(value.id) + FfiConverterMapStringString.allocationSize(value.overrides)
    }

    override fun write(value: Variant, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterMapStringString.write(value.overrides, buf)
    }
}
