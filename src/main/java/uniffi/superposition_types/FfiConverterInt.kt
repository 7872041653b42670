/*
 * An Int crosses a call as itself. Inside a buffer it takes four bytes, big-endian because
 * RustBuffer.asByteBuffer sets that order.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterInt: FfiConverter<Int, Int> {
    override fun lift(value: Int): Int = value
    override fun lower(value: Int): Int = value
    override fun read(buf: ByteBuffer): Int = buf.getInt()
    override fun allocationSize(value: Int): ULong = 4UL
    override fun write(value: Int, buf: ByteBuffer) {
        buf.putInt(value)
    }
}
