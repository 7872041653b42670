/*
 * JNA layout of a native struct pairing a one-byte return value with its call status, in the
 * memory order that FieldOrder sets.
 */
package uniffi.superposition_client

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructU8 (
    @JvmField internal var `returnValue`: Byte = 0,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Copies both fields from another instance onto this one, including the status struct.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureStructU8) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    internal class UniffiByValue(
        `returnValue`: Byte = 0,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructU8(`returnValue`,`callStatus`,), Structure.ByValue
}
