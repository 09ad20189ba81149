package com.melsatra.insta360micsdk.internal

/** Why a BLE connection attempt failed. */
enum class BleConnectError {
    Timeout,
    GattFailed,
    ServiceNotFound,
    CharacteristicNotFound,
    NotifySubscribeFailed,
    Disconnected,
    Unknown,
    Unsupported,
    PermissionMissing,
    BluetoothOff,
}
