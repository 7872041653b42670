/*
 * The experiments and experiment groups that ProviderCache's filterExperiment returns.
 */
package uniffi.superposition_client

data class ExperimentConfig(val `experiments`: List<FfiExperiment>, val `experimentGroups`: List<FfiExperimentGroup>)
