package com.melsatra.insta360micsdk.internal

/** Base of the BLE link states (connecting, connected, disconnected, failed). */
abstract class BluetoothState : TransportState {
    abstract override fun toString(): String
}
