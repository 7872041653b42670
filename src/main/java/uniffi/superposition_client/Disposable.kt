package uniffi.superposition_client

// An object holding a native resource, released by destroy.
interface Disposable {
    fun destroy()
}
