/*
 * Loads two defaults, two contexts and their overrides into a native-backed cache, then prints
 * resolved configs for a Delhi caller and an Android caller. `use` closes the cache once both
 * lookups are done.
 */
package example

import uniffi.superposition_client.ProviderCache
import uniffi.superposition_types.Context
import uniffi.superposition_types.DimensionInfo
import uniffi.superposition_types.DimensionType
import uniffi.superposition_types.MergeStrategy

// Loads a small config into a cache and resolves it for two callers.
fun main() {
    ProviderCache().use { cache ->
        val dimension = { position: Int -> DimensionInfo(mapOf("type" to "string"), position, DimensionType.Regular, mapOf(), null) }
        cache.initConfig(
            mapOf("timeout" to "10", "theme" to """{"color": "blue", "size": 1}"""),
            listOf(
                Context("in-delhi", mapOf("city" to "delhi"), 1, 0, listOf("slow")),
                Context("on-android", mapOf("os" to "android"), 2, 0, listOf("red")),
            ),
            mapOf("slow" to mapOf("timeout" to "30"), "red" to mapOf("theme" to """{"color": "red"}""")),
            mapOf("city" to dimension(1), "os" to dimension(2)),
        )
        // Only in-delhi applies here, so the slow override raises timeout from 10 to 30.
        println("delhi:   " + cache.evalConfig(mapOf("city" to "delhi"), MergeStrategy.REPLACE, null, null))
        // Only on-android applies, and MERGE joins its theme object into the default, so color
        // becomes red and size stays 1.
        println("android: " + cache.evalConfig(mapOf("os" to "android"), MergeStrategy.MERGE, null, null))
    }
}
