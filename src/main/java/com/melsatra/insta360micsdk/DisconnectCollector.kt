/*
 * Reacts to Bluetooth state events for the controller's current BLE device. A DisconnectedState or
 * FailedState naming that device marks the connection Failed and then resets session resources
 * under sessionMutex. Other devices, other state types, or no current device are ignored.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.BleConnectException
import com.melsatra.insta360micsdk.connection.ConnectionState
import com.melsatra.insta360micsdk.internal.BluetoothState
import com.melsatra.insta360micsdk.internal.DisconnectedState
import com.melsatra.insta360micsdk.internal.FailedState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

/** [FlowCollector] that handles BLE disconnect/failure events by updating state and resetting resources. */
internal class DisconnectCollector(
    private val controller: AccessoryController,
) : FlowCollector<BluetoothState> {
    override suspend fun emit(value: BluetoothState) {
        val targetId = controller.currentBleDeviceId ?: return
        val matches = when (value) {
            is DisconnectedState -> value.device?.id == targetId
            is FailedState -> value.deviceIdForCurrentPhone == targetId
            else -> false
        }
        if (!matches) return
        controller._connectionState.value = ConnectionState.Failed(
            BleConnectException(2105, "Device disconnected")
        )
        // The Failed state is published before the lock is taken, so observers see the failure
        // even while the reset waits on sessionMutex.
        controller.sessionMutex.withLock { controller.resetSessionResources() }
    }
}
