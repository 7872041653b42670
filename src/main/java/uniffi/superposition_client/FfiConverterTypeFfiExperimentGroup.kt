/*
 * Lays out an FfiExperimentGroup as its id string, then its context map, then its bucket sequence,
 * back to back. Each field goes through superposition_types' converters. read, allocationSize and
 * write must keep the same field order, because nothing in the bytes marks where one field ends.
 */
package uniffi.superposition_client

import java.nio.ByteBuffer
import uniffi.superposition_types.FfiConverterMapStringString
import uniffi.superposition_types.FfiConverterSequenceTypeBucket
import uniffi.superposition_types.FfiConverterString

object FfiConverterTypeFfiExperimentGroup: FfiConverterRustBuffer<FfiExperimentGroup> {
    /**
     * Fields are read in write's order; a mismatch shows as leftover bytes in liftFrom or as a
     * buffer underflow.
     */
    override fun read(buf: ByteBuffer): FfiExperimentGroup {
        return FfiExperimentGroup(
            FfiConverterString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterSequenceTypeBucket.read(buf),
        )
    }

    override fun allocationSize(value: FfiExperimentGroup): ULong {
        return (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterMapStringString.allocationSize(value.context) +
            FfiConverterSequenceTypeBucket.allocationSize(value.buckets)
        )
    }

    override fun write(value: FfiExperimentGroup, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterMapStringString.write(value.context, buf)
        FfiConverterSequenceTypeBucket.write(value.buckets, buf)
    }
}
