package uniffi.superposition_types

/**
 * How an override's value meets the one before it: MERGE joins two JSON objects, REPLACE takes its place.
 */
enum class MergeStrategy { MERGE, REPLACE }
