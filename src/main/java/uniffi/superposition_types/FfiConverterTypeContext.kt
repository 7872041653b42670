/*
 * Encodes a Context field by field: the id string, the condition map, priority and weight as Ints,
 * then the overrideWithKeys string list. The fields have no tags, so read, write and
 * allocationSize must list them in the same order.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeContext: FfiConverterRustBuffer<Context> {
    override fun read(buf: ByteBuffer): Context {
        return Context(
            FfiConverterString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    override fun allocationSize(value: Context): ULong {
        return (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterMapStringString.allocationSize(value.condition) +
            FfiConverterInt.allocationSize(value.priority) +
            FfiConverterInt.allocationSize(value.weight) +
            FfiConverterSequenceString.allocationSize(value.overrideWithKeys)
        )
    }

    override fun write(value: Context, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterMapStringString.write(value.condition, buf)
        // priority and weight share a type, so swapping these two lines would silently exchange
        // their values instead of failing.
        FfiConverterInt.write(value.priority, buf)
        FfiConverterInt.write(value.weight, buf)
        FfiConverterSequenceString.write(value.overrideWithKeys, buf)
    }
}
