/*
 * Suspends the controller until its raw Bluetooth switch flow leaves the value it held at the
 * call.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.BluetoothSwitch
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first

/**
 * 挂起直到主机蓝牙开关状态相对起始值发生变化，并返回新的状态。
 */
internal suspend fun AccessoryController.awaitAutoReconnectPrerequisiteReady(): BluetoothSwitch {
    // Snapshot taken before collecting; first skips every emission equal to it.
    val switchAtStart = rawBluetoothSwitchState.value
    return coroutineScope {
        rawBluetoothSwitchState.first { it != switchAtStart }
    }
}
