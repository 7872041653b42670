package uniffi.superposition_types

import java.nio.ByteBuffer

/**
 * Moves a Kotlin value across the native boundary: lift and lower convert the value passed there,
 * read and write its bytes inside a buffer, and allocationSize is an upper bound of what write puts.
 */
interface FfiConverter<KotlinType, FfiType> {
    fun lift(value: FfiType): KotlinType
    fun lower(value: KotlinType): FfiType
    fun read(buf: ByteBuffer): KotlinType
    fun allocationSize(value: KotlinType): ULong
    fun write(value: KotlinType, buf: ByteBuffer)

    // Bytes left over after read mean the two sides disagree on the layout.
    fun liftFrom(rbuf: RustBuffer): KotlinType {
        val buf = rbuf.asByteBuffer()!!
        return read(buf).also {
            if (buf.hasRemaining()) throw RuntimeException("junk remaining in buffer after lifting")
        }
    }

    // The buffer comes from alloc(allocationSize(value)); its length becomes what write used.
    fun <B : RustBuffer> lowerInto(value: KotlinType, rbuf: B): B {
        val buf = rbuf.asByteBuffer()!!
        write(value, buf)
        rbuf.len = buf.position().toLong()
        return rbuf
    }
}
