/*
 * Encodes a DimensionInfo as a schema map, an Int position, a tagged DimensionType, a map from
 * strings to string lists for dependencyGraph, and an optional string for
 * valueComputeFunctionName. Each part is delegated to its own converter in constructor order, and
 * allocationSize sums the same parts.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeDimensionInfo: FfiConverterRustBuffer<DimensionInfo> {
    override fun read(buf: ByteBuffer): DimensionInfo {
        return DimensionInfo(
            FfiConverterMapStringString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterTypeDimensionType.read(buf),
            FfiConverterMapStringSequenceString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: DimensionInfo): ULong {
        return (
            FfiConverterMapStringString.allocationSize(value.schema) +
            FfiConverterInt.allocationSize(value.position) +
            FfiConverterTypeDimensionType.allocationSize(value.dimensionType) +
            FfiConverterMapStringSequenceString.allocationSize(value.dependencyGraph) +
            FfiConverterOptionalString.allocationSize(value.valueComputeFunctionName)
        )
    }

    override fun write(value: DimensionInfo, buf: ByteBuffer) {
        FfiConverterMapStringString.write(value.schema, buf)
        FfiConverterInt.write(value.position, buf)
        // The DimensionType writes its own Int tag first, so the following map starts only after
        // any cohort string.
        FfiConverterTypeDimensionType.write(value.dimensionType, buf)
        FfiConverterMapStringSequenceString.write(value.dependencyGraph, buf)
        FfiConverterOptionalString.write(value.valueComputeFunctionName, buf)
    }
}
