/*
 * Eleven failure kinds a BLE connect can end with; BleTypes also exposes this enum as
 * BleConnectionFailureReason.
 */
package com.melsatra.insta360micsdk.internal

/** Why a BLE connection attempt failed. */
enum class BleConnectError {
    Unsupported,
    PermissionMissing,
    BluetoothOff,
    DeviceNotFound,
    Timeout,
    GattFailed,
    ServiceNotFound,
    CharacteristicNotFound,
    NotifySubscribeFailed,
    Disconnected,
    Unknown,
}
