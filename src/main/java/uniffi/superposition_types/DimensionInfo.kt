/*
 * Describes one dimension that contexts match on; filterConfig returns these unchanged.
 */
package uniffi.superposition_types

data class DimensionInfo(
    val `schema`: Map<String, String>,
    val `position`: Int,
    val `dimensionType`: DimensionType,
    val `dependencyGraph`: Map<String, List<String>>,
    val `valueComputeFunctionName`: String?,
)
