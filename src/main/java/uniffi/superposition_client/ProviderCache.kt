/*
 * Wraps a native provider cache behind a pointer handle and forwards configuration and experiment
 * calls to it through the generated FFI library. Each method lowers its Kotlin arguments with
 * FfiConverter objects, runs the native function inside callWithPointer with a cloned handle, and
 * lifts the returned value back into Kotlin types, with native errors surfacing as
 * OperationException. The Kotlin object holds no cache data itself, only the handle plus a
 * reference counter that decides when the native object is freed. Destroying or closing drops the
 * creation reference, and the free runs only once no call is still in flight.
 */
package uniffi.superposition_client

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import uniffi.superposition_types.Config
import uniffi.superposition_types.Context
import uniffi.superposition_types.DimensionInfo
import uniffi.superposition_types.FfiConverterTypeConfig
import uniffi.superposition_types.FfiConverterTypeMergeStrategy
import uniffi.superposition_types.MergeStrategy

class ProviderCache: Disposable, AutoCloseable, ProviderCacheInterface
{

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        // The clean action captures only the pointer, so it can run independently of this wrapper;
        // cleanable.clean() below is what triggers it.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object. Any
     * attempt to actually use an object constructed this way will fail as there is no
     * connected Rust object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        this.pointer = null
        // Here pointer is already null, so the registered action has nothing to free, and any
        // method call fails at pointer!! in uniffiClonePointer.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    // Asks the native library to create a new cache and adopts the returned pointer; !! turns a
    // null result into a NullPointerException.
    constructor() :
        this(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_constructor_providercache_new(
        _status)
}!!
    )

    protected val pointer: Pointer?
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed = AtomicBoolean(false)
    // Starts at 1 for the reference the object owns itself; each in-flight call adds 1, and
    // whichever decrement reaches 0 runs the free.
    private val callCounter = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        // TODO: maybe we should log a warning if called more than once?
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                // If a call is still running, the counter stays above 0 here, and that call's
                // finally block performs the free instead.
                cleanable.clean()
            }
        }
    }

    // Synchronized serializes only close calls; destroy itself relies on its compare-and-set
    // guard.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Example: with one call running the counter is 2; destroy drops it to 1; when the
            // call finishes it reaches 0 and the object is freed, while a new call that reads 0
            // throws instead of using a freed pointer.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException(this.javaClass.simpleName + " object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException(this.javaClass.simpleName + " call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // Each call receives a fresh clone of the native handle, not the stored pointer
            // itself.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as part of the cleanable's action.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer, as set by the NoPointer constructor, skips the native free.
            pointer?.let { ptr ->
                uniffiRustCall() { status ->
                    UniffiLib.INSTANCE.uniffi_superposition_core_fn_free_providercache(ptr, status)
                }
            }
        }
    }

    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall() { status ->
            UniffiLib.INSTANCE.uniffi_superposition_core_fn_clone_providercache(pointer!!, status)
        }!!
    }

    // Lowers the query map, merge strategy, optional prefixes and optional targeting key, runs the
    // native evaluation, and lifts the result into a string map.
    @Throws(OperationException::class)override fun `evalConfig`(`queryData`: Map<String, String>, `mergeStrategy`: MergeStrategy, `filterPrefixes`: List<String>?, `targetingKey`: String?): Map<String, String> {
            return FfiConverterMapStringString.lift(
        callWithPointer {
    uniffiRustCallWithError(OperationException) { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_method_providercache_eval_config(it,
        FfiConverterMapStringString.lower(`queryData`),FfiConverterTypeMergeStrategy.lower(`mergeStrategy`),FfiConverterOptionalSequenceString.lower(`filterPrefixes`),FfiConverterOptionalString.lower(`targetingKey`),
        _status)
}
        }
            )
    }
    

    
    // Null dimension data or prefix list is passed across as an absent option, and the native
    // result is lifted into a Config.
    @Throws(OperationException::class)override fun `filterConfig`(`dimensionData`: Map<String, String>?, `prefix`: List<String>?): Config {
            return FfiConverterTypeConfig.lift(
        callWithPointer {
    uniffiRustCallWithError(OperationException) { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_method_providercache_filter_config(it,
        FfiConverterOptionalMapStringString.lower(`dimensionData`),FfiConverterOptionalSequenceString.lower(`prefix`),
        _status)
}
        }
            )
    }
    

    
    // Works like filterConfig but returns an ExperimentConfig; partialApply is passed through
    // unchanged.
    @Throws(OperationException::class)override fun `filterExperiment`(`dimensionData`: Map<String, String>?, `prefix`: List<String>?, `partialApply`: Boolean): ExperimentConfig {
            return FfiConverterTypeExperimentConfig.lift(
        callWithPointer {
    uniffiRustCallWithError(OperationException) { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_method_providercache_filter_experiment(it,
        FfiConverterOptionalMapStringString.lower(`dimensionData`),FfiConverterOptionalSequenceString.lower(`prefix`),FfiConverterBoolean.lower(`partialApply`),
        _status)
}
        }
            )
    }
    

    
    // Unlike evalConfig, the targeting key here must be non-null; the native result is lifted into
    // a list of strings.
    @Throws(OperationException::class)override fun `getApplicableVariants`(`dimensionData`: Map<String, String>?, `prefix`: List<String>?, `targetingKey`: String): List<String> {
            return FfiConverterSequenceString.lift(
        callWithPointer {
    uniffiRustCallWithError(OperationException) { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_method_providercache_get_applicable_variants(it,
        FfiConverterOptionalMapStringString.lower(`dimensionData`),FfiConverterOptionalSequenceString.lower(`prefix`),FfiConverterString.lower(`targetingKey`),
        _status)
}
        }
            )
    }
    

    
    // Loads defaults, contexts, overrides and dimensions into the native cache and returns
    // nothing, so success shows only as the absence of an exception.
    @Throws(OperationException::class)override fun `initConfig`(`defaultConfig`: Map<String, String>, `contexts`: List<Context>, `overrides`: Map<String, Map<String, String>>, `dimensions`: Map<String, DimensionInfo>) =
        callWithPointer {
    uniffiRustCallWithError(OperationException) { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_method_providercache_init_config(it,
        FfiConverterMapStringString.lower(`defaultConfig`),FfiConverterSequenceTypeContext.lower(`contexts`),FfiConverterMapStringTypeOverrides.lower(`overrides`),FfiConverterMapStringTypeDimensionInfo.lower(`dimensions`),
        _status)
}
        }
    

    
    // Hands the experiment and group lists to the native cache; like initConfig, it returns
    // nothing and reports failure only through OperationException.
    @Throws(OperationException::class)override fun `initExperiments`(`experiments`: List<FfiExperiment>, `experimentGroups`: List<FfiExperimentGroup>) =
        callWithPointer {
    uniffiRustCallWithError(OperationException) { _status ->
    UniffiLib.INSTANCE.uniffi_superposition_core_fn_method_providercache_init_experiments(it,
        FfiConverterSequenceTypeFfiExperiment.lower(`experiments`),FfiConverterSequenceTypeFfiExperimentGroup.lower(`experimentGroups`),
        _status)
}
        }
    


    companion object

}
