package uniffi.superposition_client

import kotlin.test.Test
import kotlin.test.assertFailsWith

class ProviderCacheTest {
    @Test
    fun `a cache is created and closed through the native library, and refuses calls after close`() {
        val cache = ProviderCache()
        cache.close()
        assertFailsWith<IllegalStateException> { cache.initExperiments(listOf(), listOf()) }
    }
}
