/*
 * A dimension's kind; each cohort kind carries one String.
 */
package uniffi.superposition_types

sealed class DimensionType {
    data object Regular : DimensionType()
    data class LocalCohort(val `v1`: String) : DimensionType()
    data class RemoteCohort(val `v1`: String) : DimensionType()
}
