/*
 * Declares the JNA bindings to the native functions and lazily loads the library behind them. The
 * first read of INSTANCE loads the library for integrity checks, loads it again as this interface,
 * and then initializes the types package; every call below goes through that instance. The
 * bindings cover provider cache handle calls, standalone evaluation and parsing calls, RustBuffer
 * memory calls, and async future calls for each result type.
 */
package uniffi.superposition_client

import com.sun.jna.Library
import com.sun.jna.Pointer
import uniffi.superposition_types.uniffiEnsureInitialized

/**
 * The parameters below only describe native signatures for JNA, so unused-parameter warnings are
 * suppressed for the whole interface.
 */
@Suppress("UNUSED_PARAMETER")
    internal interface UniffiLib : Library {
        companion object {
            /**
             * Kotlin's default lazy is synchronized, so concurrent first accesses load the library
             * only once; if a check throws, no value is stored and the next access runs the whole
             * load again.
             */
            internal val INSTANCE: UniffiLib by lazy {
                val componentName = "superposition_client"
                // The library is first loaded as `IntegrityCheckingUniffiLib`
                // to run the contract version and API checksum checks...
                loadIndirect<IntegrityCheckingUniffiLib>(componentName)
                    .also { lib: IntegrityCheckingUniffiLib ->
                        uniffiCheckContractApiVersion(lib)
                        uniffiCheckApiChecksums(lib)
                    }
                // ... and then loaded again as `UniffiLib`
                loadIndirect<UniffiLib>(componentName)
                    .also {
                        // The types package is initialized inside the lazy block after this
                        // interface loads, so the instance is ready before any caller receives it.
                        uniffiEnsureInitialized()
                    }
            }

            /**
             * Created on first access and then shared by every later reader.
             */
            internal val CLEANER: UniffiCleaner by lazy {
                UniffiCleaner.create()
            }
        }

    /**
     * Provider cache objects are reached only through opaque Pointer values: the constructor and
     * clone return one, and the methods and free take one as their first argument, ptr.
     */
    fun uniffi_superposition_core_fn_clone_providercache(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
    /**
     * Native errors show up only in uniffi_out_err, which JNA passes by reference because the
     * parameter is a plain Structure, not ByValue.
     */
    fun uniffi_superposition_core_fn_free_providercache(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
    fun uniffi_superposition_core_fn_constructor_providercache_new(
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
    /**
     * Arguments and results cross as serialized RustBuffer values, but mergeStrategy uses the
     * RustBuffer type from the superposition_types package, so callers must build it with that
     * package's type, not this one's.
     */
    fun uniffi_superposition_core_fn_method_providercache_eval_config(`ptr`: Pointer,
    `queryData`: RustBuffer.ByValue,
    `mergeStrategy`: uniffi.superposition_types.RustBuffer.ByValue,
    `filterPrefixes`: RustBuffer.ByValue,
    `targetingKey`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    /**
     * Unlike eval_config, this call returns the superposition_types RustBuffer, so its result is
     * read as that package's buffer type.
     */
    fun uniffi_superposition_core_fn_method_providercache_filter_config(`ptr`: Pointer,
    `dimensionData`: RustBuffer.ByValue,
    `prefix`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): uniffi.superposition_types.RustBuffer.ByValue
    /**
     * partialApply is declared as a single Byte, so the caller converts its value to a Byte before
     * the call.
     */
    fun uniffi_superposition_core_fn_method_providercache_filter_experiment(`ptr`: Pointer,
    `dimensionData`: RustBuffer.ByValue,
    `prefix`: RustBuffer.ByValue,
    `partialApply`: Byte,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun uniffi_superposition_core_fn_method_providercache_get_applicable_variants(`ptr`: Pointer,
    `dimensionData`: RustBuffer.ByValue,
    `prefix`: RustBuffer.ByValue,
    `targetingKey`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    /**
     * Returns Unit and uses the four buffers only as inputs, so uniffi_out_err is the only way to
     * learn whether the call worked.
     */
    fun uniffi_superposition_core_fn_method_providercache_init_config(`ptr`: Pointer,
    `defaultConfig`: RustBuffer.ByValue,
    `contexts`: RustBuffer.ByValue,
    `overrides`: RustBuffer.ByValue,
    `dimensions`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
    fun uniffi_superposition_core_fn_method_providercache_init_experiments(`ptr`: Pointer,
    `experiments`: RustBuffer.ByValue,
    `experimentGroups`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
    /**
     * This standalone variant takes the whole configuration as buffers on every call instead of a
     * Pointer to a provider cache object.
     */
    fun uniffi_superposition_core_fn_func_ffi_eval_config(`defaultConfig`: RustBuffer.ByValue,
    `contexts`: RustBuffer.ByValue,
    `overrides`: RustBuffer.ByValue,
    `dimensions`: RustBuffer.ByValue,
    `queryData`: RustBuffer.ByValue,
    `mergeStrategy`: uniffi.superposition_types.RustBuffer.ByValue,
    `filterPrefixes`: RustBuffer.ByValue,
    `experimentation`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun uniffi_superposition_core_fn_func_ffi_eval_config_with_reasoning(`defaultConfig`: RustBuffer.ByValue,
    `contexts`: RustBuffer.ByValue,
    `overrides`: RustBuffer.ByValue,
    `dimensions`: RustBuffer.ByValue,
    `queryData`: RustBuffer.ByValue,
    `mergeStrategy`: uniffi.superposition_types.RustBuffer.ByValue,
    `filterPrefixes`: RustBuffer.ByValue,
    `experimentation`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun uniffi_superposition_core_fn_func_ffi_get_applicable_variants(`eargs`: RustBuffer.ByValue,
    `dimensionsInfo`: RustBuffer.ByValue,
    `queryData`: RustBuffer.ByValue,
    `prefix`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun uniffi_superposition_core_fn_func_ffi_parse_config_file_with_filters(`fileContent`: RustBuffer.ByValue,
    `format`: RustBuffer.ByValue,
    `dimensionData`: RustBuffer.ByValue,
    `prefix`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): uniffi.superposition_types.RustBuffer.ByValue
    fun uniffi_superposition_core_fn_func_ffi_parse_json_config(`jsonContent`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): uniffi.superposition_types.RustBuffer.ByValue
    fun uniffi_superposition_core_fn_func_ffi_parse_toml_config(`tomlContent`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): uniffi.superposition_types.RustBuffer.ByValue
    /**
     * These four calls manage RustBuffer memory on the native side; each takes or returns the
     * struct by value, so native code sees and returns copies of its fields.
     */
    fun ffi_superposition_core_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun ffi_superposition_core_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun ffi_superposition_core_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
    /**
     * The buffer is passed by value, so the resized buffer is available only as the return value;
     * the struct passed in is not updated.
     */
    fun ffi_superposition_core_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
    `additional`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    /**
     * Each result type has four future calls keyed by the same Long handle: poll with a
     * continuation callback and callbackData, complete to read the result, cancel, and free. Only
     * complete takes a call status, so errors can surface there and nowhere else.
     */
    fun ffi_superposition_core_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_u8(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_u8(`handle`: Long,
    ): Unit
    /**
     * Unsigned and signed widths share one JVM type, so u8 and i8 both return Byte; a native u8 of
     * 255 arrives as the Byte -1, and the caller must reinterpret it, for example with toUByte().
     */
    fun ffi_superposition_core_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Byte
    fun ffi_superposition_core_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_i8(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_i8(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Byte
    fun ffi_superposition_core_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_u16(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_u16(`handle`: Long,
    ): Unit
    /**
     * u16 shares Short with i16, so 65535 arrives as -1 and needs toUShort() to recover the
     * unsigned value.
     */
    fun ffi_superposition_core_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Short
    fun ffi_superposition_core_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_i16(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_i16(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Short
    fun ffi_superposition_core_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_u32(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_u32(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Int
    fun ffi_superposition_core_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_i32(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_i32(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Int
    fun ffi_superposition_core_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_u64(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_u64(`handle`: Long,
    ): Unit
    /**
     * u64 comes back as a signed Long, so values above Long.MAX_VALUE arrive negative; for
     * example, 2^64 - 1 reads as -1L.
     */
    fun ffi_superposition_core_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Long
    fun ffi_superposition_core_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_i64(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_i64(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Long
    fun ffi_superposition_core_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_f32(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_f32(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Float
    fun ffi_superposition_core_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_f64(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_f64(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Double
    fun ffi_superposition_core_rust_future_poll_pointer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_pointer(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_pointer(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_complete_pointer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Pointer
    fun ffi_superposition_core_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_rust_buffer(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_rust_buffer(`handle`: Long,
    ): Unit
    /**
     * complete for the rust_buffer family returns a RustBuffer by value, using this package's type
     * rather than the superposition_types one.
     */
    fun ffi_superposition_core_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue
    fun ffi_superposition_core_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,
    `callbackData`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_cancel_void(`handle`: Long,
    ): Unit
    fun ffi_superposition_core_rust_future_free_void(`handle`: Long,
    ): Unit
    /**
     * complete for the void family returns Unit, so the status written to uniffi_out_err is the
     * only outcome it reports.
     */
    fun ffi_superposition_core_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus
    ): Unit
    
}
