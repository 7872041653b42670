package uniffi.superposition_client

import com.sun.jna.Structure

/**
 * The same native buffer as superposition_types' RustBuffer, as a JVM type of its own so the two
 * can't be swapped in UniffiLib's signatures.
 */
open class RustBuffer : uniffi.superposition_types.RustBuffer() {
    class ByValue : RustBuffer(), Structure.ByValue

    companion object {
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall { status ->
            UniffiLib.INSTANCE.ffi_superposition_core_rustbuffer_alloc(size.toLong(), status)
        }

        internal fun free(buf: ByValue) = uniffiRustCall { status ->
            UniffiLib.INSTANCE.ffi_superposition_core_rustbuffer_free(buf, status)
        }
    }
}
