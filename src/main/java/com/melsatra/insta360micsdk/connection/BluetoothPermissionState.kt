package com.melsatra.insta360micsdk.connection

/** Whether the app holds the Bluetooth permissions, as the SDK reports it. */
enum class BluetoothPermissionState {
    GRANTED,
    DENIED,
    DENIED_ALWAYS,
    NOT_DETERMINED,
}
