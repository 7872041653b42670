package uniffi.superposition_client

import java.nio.ByteBuffer
import uniffi.superposition_types.FfiConverter

// Crosses in this package's RustBuffer what a superposition_types converter reads and writes.
open class FfiConverterFromTypes<T>(private val layout: FfiConverter<T, *>) : FfiConverterRustBuffer<T> {
    override fun read(buf: ByteBuffer): T = layout.read(buf)
    override fun allocationSize(value: T): ULong = layout.allocationSize(value)
    override fun write(value: T, buf: ByteBuffer) = layout.write(value, buf)
}
