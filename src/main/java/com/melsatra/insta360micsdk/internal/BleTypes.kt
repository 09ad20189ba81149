package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.Flow

/*
 * Types of the BLE connection layer that its files name without defining (several under two
 * names: the aliases join them).
 */

/** Whether the Bluetooth adapter is on. */
enum class BluetoothSwitch {
    ON,
    OFF,
    UNKNOWN,
}

typealias BlueState = BluetoothSwitch

/** Whether the app holds the Bluetooth permissions. */
enum class BluetoothPermission {
    GRANTED,
    DENIED,
    DENIED_ALWAYS,
    NOT_DETERMINED,
}

typealias DeviceState = BluetoothPermission

/** The link state the controller publishes: [IdleState] until a connection is tried. */
typealias DeviceListProvider = BluetoothState

object IdleState : BluetoothState() {
    override fun toString(): String = "Idle"
}

/** Why connecting failed (the BLE error codes). */
typealias BleConnectionFailureReason = BleConnectError

/** The facade's name for the power source of a battery report. */
typealias PowerSource = PowerType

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

/** The accessory's command channel, under the name the device-info and OTA layers use. */
typealias AccessoryManager = BindChannel

/** How the module reaches the device. */
enum class TransportType {
    BLE,
}

typealias ServiceType = TransportType

/** The bind layer's names for the link state and the device's bind record. */
typealias BindState = BluetoothState
typealias BindInfo = DeviceBindDevInfo
