/*
 * Encodes a Config as four consecutive parts: the context list, the overrides map, the
 * string-to-string default configs map and the dimensions map. read builds the Config from them by
 * position, so write must emit them in the order of the constructor arguments. allocationSize adds
 * up each part's size so the buffer can be sized before write runs.
 */
package uniffi.superposition_types

import java.nio.ByteBuffer

object FfiConverterTypeConfig: FfiConverterRustBuffer<Config> {
    override fun read(buf: ByteBuffer): Config {
        return Config(
            FfiConverterSequenceTypeContext.read(buf),
            FfiConverterMapStringTypeOverrides.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterMapStringTypeDimensionInfo.read(buf),
        )
    }

    override fun allocationSize(value: Config): ULong {
        return (
            FfiConverterSequenceTypeContext.allocationSize(value.contexts) +
            FfiConverterMapStringTypeOverrides.allocationSize(value.overrides) +
            FfiConverterMapStringString.allocationSize(value.defaultConfigs) +
            FfiConverterMapStringTypeDimensionInfo.allocationSize(value.dimensions)
        )
    }

    override fun write(value: Config, buf: ByteBuffer) {
        FfiConverterSequenceTypeContext.write(value.contexts, buf)
        FfiConverterMapStringTypeOverrides.write(value.overrides, buf)
        FfiConverterMapStringString.write(value.defaultConfigs, buf)
        FfiConverterMapStringTypeDimensionInfo.write(value.dimensions, buf)
    }
}
