/*
 * One arm of an experiment: its id and the config overrides it applies.
 */
package uniffi.superposition_types

data class Variant(val `id`: String, val `overrides`: Overrides)
