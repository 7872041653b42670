package uniffi.superposition_types

import com.sun.jna.Library
import uniffi.superposition_client.UniffiRustCallStatus
import uniffi.superposition_client.loadIndirect

/**
 * The part of the native library this package calls: its own RustBuffer's alloc and free.
 */
internal interface UniffiLib : Library {
    companion object {
        internal val INSTANCE: UniffiLib by lazy { loadIndirect<UniffiLib>("superposition_client") }
    }

    fun ffi_superposition_core_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
    fun ffi_superposition_core_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit
}

// Loads this package's part of the library before the client's is bound.
internal fun uniffiEnsureInitialized() {
    UniffiLib.INSTANCE
}
