package uniffi.superposition_client

// Makes a native call and throws what its status reports, through errorHandler for an error.
internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, callback: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val returnValue = callback(status)
    when (status.code.toInt()) {
        0 -> return returnValue
        1 -> throw errorHandler.lift(status.error_buf)
        else -> throw InternalException(FfiConverterString.lift(status.error_buf))
    }
}

// For calls that declare no error: one reported anyway becomes an InternalException.
internal inline fun <U> uniffiRustCall(callback: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, callback)
