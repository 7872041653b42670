package uniffi.superposition_types

/**
 * A converter whose value crosses as a RustBuffer. lift frees the buffer it is given.
 */
interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): KotlinType = try { liftFrom(value) } finally { RustBuffer.free(value) }
    override fun lower(value: KotlinType): RustBuffer.ByValue = lowerInto(value, RustBuffer.alloc(allocationSize(value)))
}
