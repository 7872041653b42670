/*
 * Encodes a Bucket as two length-prefixed UTF-8 strings, variantId then experimentId; read, write
 * and allocationSize must keep that same order, since the fields carry no tags.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeBucket: FfiConverterRustBuffer<Bucket> {
    override fun read(buf: ByteBuffer): Bucket {
        return Bucket(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: Bucket): ULong {
        return (
            FfiConverterString.allocationSize(value.variantId) +
            FfiConverterString.allocationSize(value.experimentId)
        )
    }

    override fun write(value: Bucket, buf: ByteBuffer) {
        FfiConverterString.write(value.variantId, buf)
        FfiConverterString.write(value.experimentId, buf)
    }
}
