package uniffi.superposition_client

/**
 * What a ProviderCache method throws when the native side refuses it, with the native side's message.
 */
class OperationException(message: String) : kotlin.Exception(message) {
    // The handler uniffiRustCallWithError takes: the error buffer holds the message's UTF-8 bytes.
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<OperationException> {
        override fun lift(error_buf: RustBuffer.ByValue) = OperationException(FfiConverterString.lift(error_buf))
    }
}
