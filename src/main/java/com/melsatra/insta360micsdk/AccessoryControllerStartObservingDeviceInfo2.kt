package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.DeviceSession

internal suspend fun AccessoryController.startObservingStorageInfo(context: DeviceSession) {
    // Seeds storage info first because changes may emit nothing until the state changes.
    refreshStorage(context)
    context.useCase.session.client.device.storageState.changes().collect { storage ->
        _deviceInfo.value = _deviceInfo.value.copy(storageInfo = storage.toStorageInfo())
    }
}
