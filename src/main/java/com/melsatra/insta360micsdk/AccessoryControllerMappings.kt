/*
 * Turns internal connection, Bluetooth, scan and bind values into the public SDK types, and turns
 * failures into exceptions with fixed numeric codes: the 2000s for BLE connect, 4000 for
 * device-info queries, 4100 to 4105 for authentication and 4205/4206 for binding. The require
 * helpers throw IllegalArgumentException with a message that names the bad argument.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.AuthenticationException
import com.melsatra.insta360micsdk.connection.BindException
import com.melsatra.insta360micsdk.connection.BleConnectException
import com.melsatra.insta360micsdk.connection.BleScanSnapshot
import com.melsatra.insta360micsdk.connection.BluetoothPermissionState
import com.melsatra.insta360micsdk.connection.BluetoothSwitchState
import com.melsatra.insta360micsdk.connection.ConnectionState
import com.melsatra.insta360micsdk.connection.ConnectionStep
import com.melsatra.insta360micsdk.connection.DeviceBindInfo
import com.melsatra.insta360micsdk.connection.DeviceBindStatus
import com.melsatra.insta360micsdk.connection.QueryDeviceInfoException
import com.melsatra.insta360micsdk.connection.ScanDeviceItem
import com.melsatra.insta360micsdk.internal.BindStatus
import com.melsatra.insta360micsdk.internal.BleConnectError
import com.melsatra.insta360micsdk.internal.BleScanSnapshot2
import com.melsatra.insta360micsdk.internal.BluetoothPermission
import com.melsatra.insta360micsdk.internal.BluetoothSwitch
import com.melsatra.insta360micsdk.internal.DeviceBindDevInfo
import com.melsatra.insta360micsdk.internal.DeviceCommandFailure
import com.melsatra.insta360micsdk.internal.Failure
import com.melsatra.insta360micsdk.internal.GattFailure
import com.melsatra.insta360micsdk.internal.StepFailure

/*
 * Maps internal connection, bind and scan types to the public SDK types and validates input
 * strings (the Kotlin form of AccessoryControllerKt.java, which stays out as its copy).
 */

/** Only Idle, Failed and BleScanning count as not connected. */
internal fun ConnectionState.isNotConnected(): Boolean =
    this is ConnectionState.Idle || this is ConnectionState.Failed || this is ConnectionState.BleScanning

/** Only GattFailed and Unknown are treated as transient. */
internal fun GattFailure.isTransient(): Boolean = code == BleConnectError.GattFailed || code == BleConnectError.Unknown

/**
 * Pre-bind keeps the device's own failure code as deviceCode; the confirm-bind mapping below
 * passes none.
 */
internal fun Failure.toBindException(): BindException =
    BindException(4205, "Pre-bind failed", deviceCode = code, cause = cause)

internal fun DeviceCommandFailure.toBindException(): BindException =
    BindException(4206, "Confirm-bind failed", cause = cause)

internal fun DeviceBindDevInfo.toDeviceBindInfo(): DeviceBindInfo {
    // A when expression must cover every BindStatus value, so a new value fails to compile until
    // it is mapped here; the Bluetooth mappings below work the same way.
    val status = when (bindStatus) {
        BindStatus.UNBOUND -> DeviceBindStatus.UNBOUND
        BindStatus.PRE_BOUND -> DeviceBindStatus.PRE_BOUND
        BindStatus.BOUND -> DeviceBindStatus.BOUND
        BindStatus.UNKNOWN -> DeviceBindStatus.UNKNOWN
    }
    // Arguments are positional, so this order alone decides which field each value fills.
    return DeviceBindInfo(deviceType, serialNumber, bindKey, userId, account, status)
}

internal fun BluetoothSwitch.toSdk(): BluetoothSwitchState = when (this) {
    BluetoothSwitch.ON -> BluetoothSwitchState.ON
    BluetoothSwitch.OFF -> BluetoothSwitchState.OFF
    BluetoothSwitch.UNKNOWN -> BluetoothSwitchState.UNKNOWN
}

internal fun BluetoothPermission.toSdk(): BluetoothPermissionState = when (this) {
    BluetoothPermission.GRANTED -> BluetoothPermissionState.GRANTED
    BluetoothPermission.DENIED -> BluetoothPermissionState.DENIED
    BluetoothPermission.DENIED_ALWAYS -> BluetoothPermissionState.DENIED_ALWAYS
    BluetoothPermission.NOT_DETERMINED -> BluetoothPermissionState.NOT_DETERMINED
}

/** The internal step is the public one. */
internal fun ConnectionStep.toSdk(): ConnectionStep = this

/**
 * Scanned devices and the connected one are copied field by field into ScanDeviceItem. An empty
 * list stays empty and a null connected device stays null.
 */
internal fun BleScanSnapshot2.toSdk(): BleScanSnapshot = BleScanSnapshot(
    devices.map { ScanDeviceItem(it.id, it.name, it.rssi, it.isConnected, it.deviceType) },
    isScanning,
    connectedDevice?.let { ScanDeviceItem(it.id, it.name, it.rssi, it.isConnected, it.deviceType) },
)

internal fun requireNotBlank(value: String, name: String) {
    // A whitespace-only value such as three spaces fails, and the message is built only on
    // failure.
    require(value.isNotBlank()) { "$name must not be blank" }
}

/** The limit counts UTF-8 bytes, not characters. */
internal fun requireUtf8Within(value: String, maxBytes: Int, name: String) {
    // Encodes the string to count its bytes: a three-character CJK string is 9 bytes, so it fails
    // a maxBytes of 8 although it has only 3 characters.
    val length = value.toByteArray(Charsets.UTF_8).size
    require(length <= maxBytes) { "$name must be at most $maxBytes bytes in UTF-8, got $length" }
}

/** AUTHFAIL is the device's refusal (4105), SYNCFAIL a failed time sync (4101), else 4100. */
internal fun StepFailure.toAuthenticationException(): AuthenticationException {
    // Every step other than AUTHFAIL and SYNCFAIL, including UNKNOWN and COMPLETE, gives 4100.
    val code = when (step) {
        ConnectionStep.AUTHFAIL -> 4105
        ConnectionStep.SYNCFAIL -> 4101
        else -> 4100
    }
    // The message is picked from the code rather than the step, so each code always comes with the
    // same text, and only 4100 names the step.
    val message = when (code) {
        4101 -> "Time sync failed"
        4105 -> "Authentication rejected by device"
        else -> "Authentication interrupted at step $step"
    }
    return AuthenticationException(code, message, step.toSdk(), cause)
}

internal fun GattFailure.toBleConnectException(): BleConnectException {
    // A known GATT status takes precedence: Unknown with a status present gives 2201 and the
    // status text, not 2000. Without a status, both codes fall through to the table below.
    if (gattStatus != null && (code == BleConnectError.Unknown || code == BleConnectError.GattFailed)) {
        return BleConnectException(2201, "GATT connect failed (status=$gattStatus)", cause)
    }
    // Exhaustive over BleConnectError, so each value has exactly one code. GattFailed and Unknown
    // reach this table only when gattStatus is null.
    val (errorCode, message) = when (code) {
        BleConnectError.Unsupported -> 2002 to "Device does not support BLE"
        BleConnectError.PermissionMissing -> 2101 to "Missing Bluetooth permission"
        BleConnectError.BluetoothOff -> 2100 to "Bluetooth is off"
        BleConnectError.DeviceNotFound -> 2001 to "Target device not found"
        BleConnectError.Timeout -> 2106 to "BLE connect timed out"
        BleConnectError.GattFailed -> 2201 to "GATT connect failed"
        BleConnectError.ServiceNotFound -> 2202 to "Target GATT service not found"
        BleConnectError.CharacteristicNotFound -> 2203 to "Target GATT characteristic not found"
        BleConnectError.NotifySubscribeFailed -> 2206 to "Failed to subscribe to the notify characteristic"
        BleConnectError.Disconnected -> 2105 to "Device disconnected before handshake/pairing completed"
        BleConnectError.Unknown -> 2000 to "Unknown BLE connect failure"
    }
    return BleConnectException(errorCode, message, cause)
}

/**
 * Every query failure gets 4000, whatever the step; the step is passed on for the caller.
 */
internal fun StepFailure.toQueryDeviceInfoException(): QueryDeviceInfoException =
    QueryDeviceInfoException(4000, "Failed to query device info at step $step", step.toSdk(), cause)
