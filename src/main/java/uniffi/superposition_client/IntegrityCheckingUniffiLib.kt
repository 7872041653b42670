package uniffi.superposition_client

import com.sun.jna.Library
import com.sun.jna.Native

/**
 * What the native library reports of itself: the contract version of its calling conventions and
 * a checksum of each function these bindings call.
 */
internal interface IntegrityCheckingUniffiLib : Library {
    fun ffi_superposition_core_uniffi_contract_version(): Int
    fun uniffi_superposition_core_checksum_constructor_providercache_new(): Short
    fun uniffi_superposition_core_checksum_method_providercache_eval_config(): Short
    fun uniffi_superposition_core_checksum_method_providercache_filter_config(): Short
    fun uniffi_superposition_core_checksum_method_providercache_filter_experiment(): Short
    fun uniffi_superposition_core_checksum_method_providercache_get_applicable_variants(): Short
    fun uniffi_superposition_core_checksum_method_providercache_init_config(): Short
    fun uniffi_superposition_core_checksum_method_providercache_init_experiments(): Short
}

// JNA finds lib<componentName>.so on jna.library.path, then on the system's library path.
internal inline fun <reified Lib : Library> loadIndirect(componentName: String): Lib =
    Native.load(componentName, Lib::class.java)

internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    // The contract version these bindings were made for.
    val bindingsContractVersion = 29
    if (lib.ffi_superposition_core_uniffi_contract_version() != bindingsContractVersion) {
        throw RuntimeException("native library contract version mismatch: try cleaning and rebuilding your project")
    }
}

// The checksums these bindings were made for; the library must report the same.
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    val checksums = listOf(
        lib.uniffi_superposition_core_checksum_constructor_providercache_new() to 20801,
        lib.uniffi_superposition_core_checksum_method_providercache_eval_config() to 8743,
        lib.uniffi_superposition_core_checksum_method_providercache_filter_config() to 30412,
        lib.uniffi_superposition_core_checksum_method_providercache_filter_experiment() to 15539,
        lib.uniffi_superposition_core_checksum_method_providercache_get_applicable_variants() to 27122,
        lib.uniffi_superposition_core_checksum_method_providercache_init_config() to 4687,
        lib.uniffi_superposition_core_checksum_method_providercache_init_experiments() to 11960,
    )
    if (checksums.any { (reported, expected) -> reported != expected.toShort() }) {
        throw RuntimeException("native library checksum mismatch: try cleaning and rebuilding your project")
    }
}
