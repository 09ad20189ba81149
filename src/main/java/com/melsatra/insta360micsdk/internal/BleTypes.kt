package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.Flow

/*
 * Types of the BLE connection layer that its files name without defining (several under two
 * names: the aliases join them).
 */

/** Whether the Bluetooth adapter is on. */
enum class BluetoothSwitch {
    UNKNOWN,
    ON,
    OFF,
}

typealias BlueState = BluetoothSwitch

/** Whether the app holds the Bluetooth permissions. */
enum class BluetoothPermission {
    NOT_DETERMINED,
    GRANTED,
    DENIED,
    DENIED_ALWAYS,
}

typealias DeviceState = BluetoothPermission

/** The link state the controller publishes: [IdleState] until a connection is tried. */
typealias DeviceListProvider = BluetoothState

object IdleState : BluetoothState() {
    override fun toString(): String = "Idle"
}

/** Why connecting failed (the BLE error codes). */
typealias BleConnectionFailureReason = BleConnectError

/** A connect that ended with a usable link, or failed. */
internal typealias ConnectSuccess = SuccessCapability
internal typealias ChannelReady = SuccessCapability
internal typealias ConnectFailure = GattFailure

/** The BLE manager the bind layer talks to. */
internal typealias SessionClient = BindingSource

/** A scanned device as the registry keeps it. */
typealias BleDeviceInfo = ScanDeviceItem2

/**
 * A usable link to the device: [transport] writes the app's bytes to it, [dataFlow] brings the
 * device's notified bytes, [release] drops the link, [mtu] is the negotiated MTU.
 */
class ScopedConfig(
    val transport: BindConfig,
    val dataFlow: Flow<ByteArray?>,
    val release: () -> Unit,
    val mtu: Int,
)

typealias ChannelHandle = ScopedConfig

/** The write half of a link: hands each outgoing frame to the BLE manager's write queue. */
class BindConfig internal constructor(
    private val manager: BindingSource,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (ByteArray) -> Unit {
    override suspend fun invoke(bytes: ByteArray) {
        manager.commandChannel.emit(bytes)
    }
}
