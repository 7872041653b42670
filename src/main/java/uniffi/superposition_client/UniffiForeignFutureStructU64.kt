/*
 * JNA layout of a native struct pairing a 64-bit return value with its call status; FieldOrder
 * fixes their order in memory.
 */
package uniffi.superposition_client

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
internal open class UniffiForeignFutureStructU64 (
    @JvmField internal var `returnValue`: Long = 0L,
    @JvmField internal var `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureStructU64) {
        `returnValue` = other.`returnValue`
        `callStatus` = other.`callStatus`
    }

    /**
     * Adding the Structure.ByValue marker makes JNA copy the struct whole into native calls
     * instead of passing a pointer to it.
     */
    internal class UniffiByValue(
        `returnValue`: Long = 0L,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ): UniffiForeignFutureStructU64(`returnValue`,`callStatus`,), Structure.ByValue
}
