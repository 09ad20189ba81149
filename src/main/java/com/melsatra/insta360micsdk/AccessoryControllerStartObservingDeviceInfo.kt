package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.DeviceSession

internal suspend fun AccessoryController.startObservingDeviceInfo(context: DeviceSession) {
    // Seeds battery info first because changes may emit nothing until the state changes.
    refreshBattery(context)
    context.useCase.session.client.device.batteryState.changes().collect { battery ->
        _deviceInfo.value = _deviceInfo.value.copy(batteryInfo = battery.toBatteryInfo())
    }
}
