/*
 * Checks a cache's lifecycle and the version and checksum checks run on the native library.
 */
package uniffi.superposition_client

import java.lang.reflect.Proxy
import kotlin.test.Test
import kotlin.test.assertFailsWith

class ProviderCacheTest {
    @Test
    fun `a cache is created and closed through the native library, and refuses calls after close`() {
        val cache = ProviderCache()
        cache.close()
        // Once the cache is closed, any call throws IllegalStateException.
        assertFailsWith<IllegalStateException> { cache.initExperiments(listOf(), listOf()) }
    }

    @Test
    fun `a library reporting another contract version or checksum is refused`() {
        // A proxy library: contract_version methods return version, and every other method returns
        // checksum.
        val lib = { version: Int, checksum: Short ->
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IntegrityCheckingUniffiLib::class.java)) { _, method, _ ->
                if (method.name.endsWith("contract_version")) version else checksum
            } as IntegrityCheckingUniffiLib
        }
        // 28 differs from the expected 29.
        assertFailsWith<RuntimeException> { uniffiCheckContractApiVersion(lib(28, 0)) }
        // The version passes, but every checksum reads 20801, which matches only the
        // constructor's.
        assertFailsWith<RuntimeException> { uniffiCheckApiChecksums(lib(29, 20801)) }
    }
}
