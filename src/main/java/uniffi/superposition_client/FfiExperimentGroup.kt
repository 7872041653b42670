package uniffi.superposition_client

import uniffi.superposition_types.Bucket

// A group of experiments: where its context holds, a caller is hashed into one of its buckets.
data class FfiExperimentGroup(val `id`: String, val `context`: Map<String, String>, val `buckets`: List<Bucket>)
