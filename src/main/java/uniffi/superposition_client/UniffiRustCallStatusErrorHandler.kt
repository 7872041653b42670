package uniffi.superposition_client

// Turns the error buffer of a failed call into the exception the call throws.
interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
