package uniffi.superposition_client

/**
 * Runs a clean-up task once: on clean, or after the registered value becomes unreachable.
 */
interface UniffiCleaner {
    fun interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object {
        // java.lang.ref.Cleaner does the work.
        fun create(): UniffiCleaner = object : UniffiCleaner {
            private val cleaner = java.lang.ref.Cleaner.create()

            override fun register(value: Any, cleanUpTask: Runnable) = Cleanable(cleaner.register(value, cleanUpTask)::clean)
        }
    }
}
