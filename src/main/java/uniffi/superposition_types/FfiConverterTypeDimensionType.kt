/*
 * Encodes the DimensionType sealed variants as a 4-byte Int tag, 1 for Regular, 2 for LocalCohort
 * and 3 for RemoteCohort, followed by the variant's string field when it has one. read, write and
 * allocationSize must agree on these tags.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeDimensionType : FfiConverterRustBuffer<DimensionType> {
    override fun read(buf: ByteBuffer): DimensionType {
        // An unknown tag, such as 0 or 4, throws instead of returning a default, since the layout
        // of the bytes after it would be unknown.
        return when(buf.getInt()) {
            1 -> DimensionType.Regular
            2 -> DimensionType.LocalCohort(
                FfiConverterString.read(buf),
            )
            3 -> DimensionType.RemoteCohort(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: DimensionType): ULong {
        return when(value) {
            is DimensionType.Regular -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is DimensionType.LocalCohort -> {
                // For example, a LocalCohort with a 2-character string reserves 4 + (4 + 2·3) = 14
                // bytes.
                4UL + FfiConverterString.allocationSize(value.v1)
            }
            is DimensionType.RemoteCohort -> {
                4UL + FfiConverterString.allocationSize(value.v1)
            }
        }
    }

    override fun write(value: DimensionType, buf: ByteBuffer) {
        when(value) {
            is DimensionType.Regular -> {
                buf.putInt(1)
            }
            is DimensionType.LocalCohort -> {
                buf.putInt(2)
                FfiConverterString.write(value.v1, buf)
            }
            is DimensionType.RemoteCohort -> {
                buf.putInt(3)
                FfiConverterString.write(value.v1, buf)
            }
        }.let { /* this makes the `when` an exhaustive statement */ }
    }
}
