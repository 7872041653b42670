package uniffi.superposition_types

/**
 * Applies where its condition holds; overrideWithKeys names the overrides it puts, in that order.
 */
data class Context(
    val `id`: String,
    val `condition`: Map<String, String>,
    val `priority`: Int,
    val `weight`: Int,
    val `overrideWithKeys`: List<String>,
)
