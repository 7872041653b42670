package uniffi.superposition_client

import uniffi.superposition_types.Variant

// An experiment: where its context holds, a caller gets one of its variants.
data class FfiExperiment(val `id`: String, val `context`: Map<String, String>, val `variants`: List<Variant>)
