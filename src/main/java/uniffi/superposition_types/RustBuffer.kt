package uniffi.superposition_types

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder
import uniffi.superposition_client.uniffiRustCall

/**
 * A byte buffer owned by the native side: it is allocated and freed only there.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    // The bytes are big-endian whatever the machine's order.
    fun asByteBuffer(): ByteBuffer? = data?.getByteBuffer(0, len)?.order(ByteOrder.BIG_ENDIAN)

    companion object {
        // The new buffer's len is its size, so asByteBuffer covers all of it.
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall { status ->
            UniffiLib.INSTANCE.ffi_superposition_core_rustbuffer_alloc(size.toLong(), status)
        }

        internal fun free(buf: ByValue) = uniffiRustCall { status ->
            UniffiLib.INSTANCE.ffi_superposition_core_rustbuffer_free(buf, status)
        }
    }
}
