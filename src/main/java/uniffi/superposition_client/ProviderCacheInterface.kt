/*
 * Declares the operations of a provider cache: two loaders that fill it with configuration and
 * experiments, and four queries that evaluate or filter that data. ProviderCache implements each
 * method by forwarding to native code. Every method here declares OperationException.
 */
package uniffi.superposition_client

import uniffi.superposition_types.Config
import uniffi.superposition_types.Context
import uniffi.superposition_types.DimensionInfo
import uniffi.superposition_types.MergeStrategy

interface ProviderCacheInterface {
    
    @Throws(OperationException::class)
    fun `evalConfig`(`queryData`: Map<String, String>, `mergeStrategy`: MergeStrategy, `filterPrefixes`: List<String>?, `targetingKey`: String?): Map<String, String>
    @Throws(OperationException::class)
    fun `filterConfig`(`dimensionData`: Map<String, String>?, `prefix`: List<String>?): Config
    @Throws(OperationException::class)
    fun `filterExperiment`(`dimensionData`: Map<String, String>?, `prefix`: List<String>?, `partialApply`: Boolean): ExperimentConfig
    /**
     * The targeting key is non-null here, while evalConfig accepts null for it.
     */
    @Throws(OperationException::class)
    fun `getApplicableVariants`(`dimensionData`: Map<String, String>?, `prefix`: List<String>?, `targetingKey`: String): List<String>
    @Throws(OperationException::class)
    fun `initConfig`(`defaultConfig`: Map<String, String>, `contexts`: List<Context>, `overrides`: Map<String, Map<String, String>>, `dimensions`: Map<String, DimensionInfo>)
    @Throws(OperationException::class)
    fun `initExperiments`(`experiments`: List<FfiExperiment>, `experimentGroups`: List<FfiExperimentGroup>)
    
    companion object
}
