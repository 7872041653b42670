/*
 * Converts an ExperimentConfig to and from bytes: the experiment sequence first, then the group
 * sequence, with nothing between them. read, allocationSize and write must visit the two fields in
 * the same order, or the two sides misparse each other's buffers.
 */
package uniffi.superposition_client

import java.nio.ByteBuffer

object FfiConverterTypeExperimentConfig: FfiConverterRustBuffer<ExperimentConfig> {
    /**
     * The fields must be read in write's order, since the buffer holds no field tags.
     */
    override fun read(buf: ByteBuffer): ExperimentConfig {
        return ExperimentConfig(
            FfiConverterSequenceTypeFfiExperiment.read(buf),
            FfiConverterSequenceTypeFfiExperimentGroup.read(buf),
        )
    }

    /**
     * lower allocates exactly this sum before write fills the buffer.
     */
    override fun allocationSize(value: ExperimentConfig): ULong {
        return (
            FfiConverterSequenceTypeFfiExperiment.allocationSize(value.experiments) +
            FfiConverterSequenceTypeFfiExperimentGroup.allocationSize(value.experimentGroups)
        )
    }

    override fun write(value: ExperimentConfig, buf: ByteBuffer) {
        FfiConverterSequenceTypeFfiExperiment.write(value.experiments, buf)
        FfiConverterSequenceTypeFfiExperimentGroup.write(value.experimentGroups, buf)
    }
}
