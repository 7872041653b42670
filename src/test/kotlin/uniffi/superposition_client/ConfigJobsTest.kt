/*
 * Exercises the config side of ProviderCache against the native library. initConfig loads
 * defaults, contexts, overrides and dimensions; evalConfig resolves them for a query; filterConfig
 * returns the part of the config that a query may use. Most tests build a fresh cache with
 * loaded() and close it through use. The expected maps are written out by hand, so any change in
 * resolution order, merging or filtering shows up as a mismatch.
 */
package uniffi.superposition_client

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import uniffi.superposition_types.Config
import uniffi.superposition_types.Context
import uniffi.superposition_types.DimensionInfo
import uniffi.superposition_types.DimensionType
import uniffi.superposition_types.MergeStrategy

class ConfigJobsTest {
    /**
     * db.host is changed only by the override that no context names, so wherever it is kept it
     * stays "a".
     */
    private val defaults = mapOf("timeout" to "10", "theme" to """{"color": "blue", "size": 1}""", "db.host" to "a")
    // Listed out of order: "android" (priority 2) must win over "delhi" (priority 1), and
    // "android-low" (weight -1) must come before "android" (weight 0).
    private val contexts = listOf(
        Context("android", mapOf("os" to "android"), 2, 0, listOf("o2")),
        Context("android-low", mapOf("os" to "android"), 2, -1, listOf("o3")),
        Context("delhi", mapOf("city" to "delhi"), 1, 0, listOf("o1")),
        Context("mumbai", mapOf("city" to "mumbai"), 1, 0, listOf("o1")),
    )
    /**
     * No context names "unused", and the expected Configs show filterConfig dropping it.
     */
    private val overrides = mapOf(
        "o1" to mapOf("timeout" to "20"),
        "o2" to mapOf("timeout" to "30", "theme" to """{"color":"red"}"""),
        "o3" to mapOf("timeout" to "40"),
        "unused" to mapOf("db.host" to "b"),
    )
    /**
     * os is a LocalCohort with a dependency graph and a compute function name; filterConfig is
     * expected to return both dimensions exactly as given.
     */
    private val dimensions = mapOf(
        "city" to DimensionInfo(mapOf("type" to "string"), 1, DimensionType.Regular, mapOf(), null),
        "os" to DimensionInfo(mapOf(), 2, DimensionType.LocalCohort("city"), mapOf("os" to listOf("city")), "compute"),
    )

    /**
     * The caller owns the returned cache and closes it through use.
     */
    private fun loaded() = ProviderCache().apply { initConfig(defaults, contexts, overrides, dimensions) }

    @Test
    fun `initConfig then evalConfig resolves the contexts that apply`() = loaded().use { cache ->
        assertEquals(defaults + ("timeout" to "20"), cache.evalConfig(mapOf("city" to "delhi"), MergeStrategy.REPLACE, null, null))
        // pune matches no context, so only the defaults come back.
        assertEquals(defaults, cache.evalConfig(mapOf("city" to "pune"), MergeStrategy.REPLACE, null, null))
    }

    @Test
    fun `the highest priority, then weight, applies last, and MERGE joins JSON objects where REPLACE does not`() = loaded().use { cache ->
        val query = mapOf("city" to "delhi", "os" to "android")
        // delhi, android-low and android all apply. The expected timeout is o2's 30, so android
        // (priority 2, weight 0) comes after android-low (weight -1), which comes after delhi
        // (priority 1). The key changes nothing because no experiments are loaded.
        val replaced = cache.evalConfig(query, MergeStrategy.REPLACE, null, "key")
        assertEquals("30", replaced["timeout"])
        // REPLACE puts in o2's theme string whole, so size is lost.
        assertEquals("""{"color":"red"}""", replaced["theme"])
        // MERGE joins o2's object into the default theme, taking red as the color and keeping size
        // 1.
        assertEquals("""{"color":"red","size":1}""", cache.evalConfig(query, MergeStrategy.MERGE, null, null)["theme"])
        // timeout is not a JSON object, and under MERGE it still ends at 30.
        assertEquals("30", cache.evalConfig(query, MergeStrategy.MERGE, null, null)["timeout"])
    }

    /**
     * os=android applies android-low and then android, so timeout is 30. The prefixes "db." and
     * "time" keep db.host and timeout and drop theme.
     */
    @Test
    fun `filterPrefixes keeps only the keys that start with one of them`() = loaded().use { cache ->
        assertEquals(mapOf("db.host" to "a", "timeout" to "30"), cache.evalConfig(mapOf("os" to "android"), MergeStrategy.REPLACE, listOf("db.", "time"), null))
    }

    /**
     * Under delhi, neither android context mentions city, so both stay. mumbai's city contradicts
     * delhi, and since mumbai is listed last, take(3) is exactly what should remain.
     */
    @Test
    fun `filterConfig keeps the contexts the data does not contradict, and the overrides they name`() = loaded().use { cache ->
        assertEquals(
            Config(contexts.take(3), overrides - "unused", defaults, dimensions),
            cache.filterConfig(mapOf("city" to "delhi"), null),
        )
        // With null data nothing is contradicted, so all four contexts stay, but "unused" is still
        // dropped.
        assertEquals(Config(contexts, overrides - "unused", defaults, dimensions), cache.filterConfig(null, null))
    }

    @Test
    fun `filterConfig with a prefix drops emptied overrides and the contexts left naming none`() = loaded().use { cache ->
        val themed = Config(contexts.take(1), mapOf("o2" to mapOf("theme" to """{"color":"red"}""")), defaults.filterKeys { it == "theme" }, dimensions)
        // The prefix "the" keeps only theme. o1 and o3 are emptied and dropped, so delhi, mumbai
        // and android-low, which name only those, go too. Only android and its o2 theme are left.
        assertEquals(themed, cache.filterConfig(mapOf("os" to "android"), listOf("the")))
    }

    /**
     * Both calls fail before the first initConfig. A later initConfig that fails leaves the
     * earlier load in place.
     */
    @Test
    fun `calls before initConfig and an unknown override id fail, and the cache keeps what it had`() = ProviderCache().use { cache ->
        assertFailsWith<OperationException> { cache.evalConfig(mapOf(), MergeStrategy.MERGE, null, null) }
        assertFailsWith<OperationException> { cache.filterConfig(null, null) }
        cache.initConfig(defaults, contexts, overrides, dimensions)
        val bad = listOf(Context("x", mapOf(), 0, 0, listOf("o1", "missing")))
        // The context names "missing", an id absent from the overrides map, and the message names
        // it.
        val error = assertFailsWith<OperationException> { cache.initConfig(mapOf(), bad, overrides, dimensions) }
        assertTrue(error.message!!.contains("missing"))
        // Had the bad load taken hold, its empty defaults and unconditional o1 would show here
        // instead of the original defaults.
        assertEquals(defaults, cache.evalConfig(mapOf(), MergeStrategy.MERGE, null, null))
    }
}
