package com.melsatra.insta360micsdk.connection

/** Whether the phone's Bluetooth is on, as the SDK reports it. */
enum class BluetoothSwitchState {
    ON,
    OFF,
    UNKNOWN,
}
