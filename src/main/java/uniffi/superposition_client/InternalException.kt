package uniffi.superposition_client

/**
 * Thrown for a native call status other than 0 or 1, carrying its message.
 */
class InternalException(message: String) : kotlin.Exception(message)
