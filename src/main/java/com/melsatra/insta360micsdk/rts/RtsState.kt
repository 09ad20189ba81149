/*
 * Models an RTS stream as idle, streaming, or failed with its exception.
 */
package com.melsatra.insta360micsdk.rts

sealed class RtsState {
    data object Idle : RtsState()

    data object Streaming : RtsState()

    data class Failed(val exception: RtsException) : RtsState()
}
