package uniffi.superposition_client

import com.sun.jna.Structure

/**
 * Filled in by the native side on each call: code 0 is success, 1 an error whose error_buf the
 * call's error handler lifts, 2 a failure whose error_buf holds a message.
 */
@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    class ByValue : UniffiRustCallStatus(), Structure.ByValue
}
