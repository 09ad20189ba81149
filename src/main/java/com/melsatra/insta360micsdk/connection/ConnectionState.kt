/*
 * Lists every state of the accessory connection as a closed set: BLE scanning, connecting,
 * connected and disconnecting, then unbinding, bind lookup, binding, authenticating, device-info
 * querying and completion, plus Failed. Some states carry data, such as a BLE target, a bind id or
 * a ConnectionStep.
 */
package com.melsatra.insta360micsdk.connection

import com.melsatra.insta360micsdk.AccessoryException

/**
 * Because the class is sealed, a `when` over its states can be exhaustive without an else branch.
 */
sealed class ConnectionState {
    data object Idle : ConnectionState()
    data object BleScanning : ConnectionState()
    data class BleConnecting(val target: BleConnectTarget) : ConnectionState()
    data class BleConnected(val target: BleConnectTarget) : ConnectionState()
    data object BleDisconnecting : ConnectionState()

    data object Unbinding : ConnectionState()
    data object QueryingDeviceBindInfo : ConnectionState()
    data class Binding(val bindId: String) : ConnectionState()
    data class Authenticating(val step: ConnectionStep) : ConnectionState()
    data class QueryingDeviceInfo(val step: ConnectionStep) : ConnectionState()
    data class ConnectionCompleted(val bindId: String) : ConnectionState()

    data class Failed(val exception: AccessoryException) : ConnectionState()
}
