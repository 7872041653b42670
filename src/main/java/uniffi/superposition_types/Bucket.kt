package uniffi.superposition_types

// A group's bucket: a caller hashed into it gets this experiment's variant.
data class Bucket(val `variantId`: String, val `experimentId`: String)
