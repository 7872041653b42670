/*
 * Exercises the experiment side of ProviderCache. initExperiments loads experiments and groups;
 * filterExperiment returns those a query matches; getApplicableVariants picks variants for a
 * targeting key; and evalConfig applies those picks after the contexts. Expected picks come from
 * fnv over the key followed by the experiment id, taken modulo the variant count, so they follow
 * from the inputs rather than being fixed ids.
 */
package uniffi.superposition_client

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import uniffi.superposition_types.Bucket
import uniffi.superposition_types.Context
import uniffi.superposition_types.MergeStrategy
import uniffi.superposition_types.Variant

class ExperimentJobsTest {
    /**
     * e1 matches only os=android and has three variants, so its pick is fnv("user-1e1") modulo 3.
     */
    private val hashed = FfiExperiment("e1", mapOf("os" to "android"), listOf(Variant("v1a", mapOf("timeout" to "50")), Variant("v1b", mapOf("timeout" to "60")), Variant("v1c", mapOf("timeout" to "70"))))
    /**
     * e2 needs city=delhi; in these tests its variant reaches a caller only through g1's bucket.
     */
    private val grouped = FfiExperiment("e2", mapOf("city" to "delhi"), listOf(Variant("v2a", mapOf("theme" to "dark", "timeout" to "70")), Variant("v2b", mapOf("theme" to "light"))))
    /**
     * e3 has an empty context and no variants, so it is kept by filters without a prefix but never
     * yields a variant.
     */
    private val empty = FfiExperiment("e3", mapOf(), listOf())
    /**
     * g1 needs both dimensions and places its callers in e2's v2b.
     */
    private val group = FfiExperimentGroup("g1", mapOf("city" to "delhi", "os" to "android"), listOf(Bucket("v2b", "e2")))
    private val both = mapOf("city" to "delhi", "os" to "android")

    private fun loaded() = ProviderCache().apply { initExperiments(listOf(hashed, grouped, empty), listOf(group)) }

    // 32-bit FNV-1a over the UTF-8 bytes, as the README gives it.
    private fun fnv(s: String) = s.toByteArray().fold(2166136261u) { h, b -> (h xor b.toUByte().toUInt()) * 16777619u }

    @Test
    fun `initExperiments then filterExperiment keeps what matches fully, or partly with partialApply`() = loaded().use { cache ->
        val delhi = mapOf("city" to "delhi")
        // Without partialApply, e1 and g1 drop because the query lacks their os condition.
        assertEquals(ExperimentConfig(listOf(grouped, empty), listOf()), cache.filterExperiment(delhi, null, false))
        // With partialApply, a context the query doesn't contradict is kept, so e1 and g1 return.
        assertEquals(ExperimentConfig(listOf(hashed, grouped, empty), listOf(group)), cache.filterExperiment(delhi, null, true))
    }

    @Test
    fun `filterExperiment with a prefix keeps the prefixed keys and drops experiments left with none`() = loaded().use { cache ->
        val themed = grouped.copy(variants = grouped.variants.map { it.copy(overrides = it.overrides - "timeout") })
        // Under the prefix "the", e2 keeps only theme, while e1, left with nothing, and e3, which
        // had nothing, both drop.
        assertEquals(ExperimentConfig(listOf(themed), listOf(group)), cache.filterExperiment(null, listOf("the"), true))
    }

    @Test
    fun `getApplicableVariants hashes the key per experiment, and a group's bucket decides its experiments`() = loaded().use { cache ->
        val picked = hashed.variants[(fnv("user-1e1") % 3u).toInt()].id
        // The query matches e1 and g1, giving e1's hashed pick and then v2b through the bucket.
        assertEquals(listOf(picked, "v2b"), cache.getApplicableVariants(both, null, "user-1"))
        // The group does not match, so e2 gets no variant of its own; the prefix leaves only e2.
        assertEquals(listOf(), cache.getApplicableVariants(mapOf("city" to "delhi"), null, "user-1"))
        // The prefix leaves e2 as the only experiment with overrides, so only v2b remains.
        assertEquals(listOf("v2b"), cache.getApplicableVariants(both, listOf("theme"), "user-1"))
    }

    @Test
    fun `evalConfig with a targeting key applies the picked variants after the contexts`() = ProviderCache().use { cache ->
        cache.initConfig(mapOf("timeout" to "10", "theme" to "plain"), listOf(Context("c", mapOf("os" to "android"), 9, 9, listOf("o"))), mapOf("o" to mapOf("timeout" to "20")), mapOf())
        // Before initExperiments, the targeting key leaves the context result unchanged.
        assertEquals(mapOf("timeout" to "20", "theme" to "plain"), cache.evalConfig(both, MergeStrategy.REPLACE, null, "user-1"))
        cache.initExperiments(listOf(hashed, grouped, empty), listOf(group))
        val timeout = hashed.variants[(fnv("user-1e1") % 3u).toInt()].overrides.getValue("timeout")
        // Now e1's picked timeout and v2b's theme override the context's values.
        assertEquals(mapOf("timeout" to timeout, "theme" to "light"), cache.evalConfig(both, MergeStrategy.REPLACE, null, "user-1"))
        // A null key skips experiments, giving the context-only result again.
        assertEquals(mapOf("timeout" to "20", "theme" to "plain"), cache.evalConfig(both, MergeStrategy.REPLACE, null, null))
    }

    @Test
    fun `experiment calls before initExperiments fail`() {
        // Both experiment calls refuse to run before initExperiments.
        ProviderCache().use { cache ->
            assertFailsWith<OperationException> { cache.filterExperiment(null, null, true) }
            assertFailsWith<OperationException> { cache.getApplicableVariants(null, null, "user-1") }
        }
    }
}
