/*
 * A MergeStrategy crosses inside a RustBuffer as one 4-byte Int. The enum's declaration order
 * fixes each tag, so reordering the enum changes the values on the wire.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeMergeStrategy: FfiConverterRustBuffer<MergeStrategy> {
    // The tags are 1-based like FfiConverterTypeDimensionType's: 1 MERGE, 2 REPLACE.
    override fun read(buf: ByteBuffer): MergeStrategy = MergeStrategy.entries[buf.getInt() - 1]

    override fun allocationSize(value: MergeStrategy): ULong = 4UL

    override fun write(value: MergeStrategy, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
