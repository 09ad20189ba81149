/*
 * Refreshes battery data once, then follows the session's battery flow, casting each value to
 * TrcBatteryInfo and copying the converted result into the shared device info.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.DeviceSession
import com.melsatra.insta360micsdk.internal.TrcBatteryInfo

internal suspend fun AccessoryController.startObservingDeviceInfo(context: DeviceSession) {
    refreshBattery(context)
    context.agentUseCase.facade.agent.deviceInfoStore.batteryInfo.asFlow().collect { battery ->
        _deviceInfo.value = _deviceInfo.value.copy(battery = toBatteryInfo(battery as TrcBatteryInfo))
    }
}
