/*
 * A cache's whole configuration, as filterConfig returns it.
 */
package uniffi.superposition_types

data class Config(
    val `contexts`: List<Context>,
    val `overrides`: Map<String, Overrides>,
    val `defaultConfigs`: Map<String, String>,
    val `dimensions`: Map<String, DimensionInfo>,
)
