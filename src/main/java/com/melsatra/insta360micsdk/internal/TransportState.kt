package com.melsatra.insta360micsdk.internal

/** State of a [BLETransport]; the link states are the [BluetoothState] subclasses. */
interface TransportState

/** A transport that was made and not yet connected or closed. */
object InitialState : TransportState {
    override fun toString(): String = "Initial"
}

/** A transport after close. */
object ClosedState : TransportState {
    override fun toString(): String = "Closed"
}
