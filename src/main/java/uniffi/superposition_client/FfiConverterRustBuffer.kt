package uniffi.superposition_client

/**
 * A converter whose value crosses as this package's RustBuffer, with the bytes inside laid out as
 * superposition_types lays them out. lift frees the buffer it is given.
 */
interface FfiConverterRustBuffer<KotlinType> : uniffi.superposition_types.FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): KotlinType = try { liftFrom(value) } finally { RustBuffer.free(value) }
    override fun lower(value: KotlinType): RustBuffer.ByValue = lowerInto(value, RustBuffer.alloc(allocationSize(value)))
}
