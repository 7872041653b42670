/*
 * Lays out an FfiExperiment as its id string, then its context map, then its variant sequence,
 * back to back with no tag of its own. Each field goes through superposition_types' converters, so
 * the bytes match that package's layout. read, allocationSize and write must keep this field
 * order.
 */
package uniffi.superposition_client

import java.nio.ByteBuffer
import uniffi.superposition_types.FfiConverterMapStringString
import uniffi.superposition_types.FfiConverterSequenceTypeVariant
import uniffi.superposition_types.FfiConverterString

object FfiConverterTypeFfiExperiment: FfiConverterRustBuffer<FfiExperiment> {
    /**
     * If the two sides disagree on the layout, this surfaces as leftover bytes in liftFrom or as a
     * ByteBuffer underflow.
     */
    override fun read(buf: ByteBuffer): FfiExperiment {
        return FfiExperiment(
            FfiConverterString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterSequenceTypeVariant.read(buf),
        )
    }

    /**
     * The total is the sum of the field sizes, because the fields sit back to back.
     */
    override fun allocationSize(value: FfiExperiment): ULong {
        return (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterMapStringString.allocationSize(value.context) +
            FfiConverterSequenceTypeVariant.allocationSize(value.variants)
        )
    }

    override fun write(value: FfiExperiment, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterMapStringString.write(value.context, buf)
        FfiConverterSequenceTypeVariant.write(value.variants, buf)
    }
}
