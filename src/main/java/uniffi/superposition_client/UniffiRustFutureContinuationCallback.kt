/*
 * A JNA callback type that takes a Long data value and a Byte poll result.
 */
package uniffi.superposition_client

import com.sun.jna.Callback

internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(`data`: Long, `pollResult`: Byte)
}
