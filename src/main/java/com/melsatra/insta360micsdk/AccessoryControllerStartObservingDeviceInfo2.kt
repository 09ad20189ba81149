/*
 * Refreshes storage data once, then follows the session's storage flow, casting each value to
 * StorageInfo3 and copying the converted result into the shared device info.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.DeviceSession
import com.melsatra.insta360micsdk.internal.StorageInfo3

internal suspend fun AccessoryController.startObservingStorageInfo(context: DeviceSession) {
    refreshStorage(context)
    context.agentUseCase.facade.agent.deviceInfoStore.storageInfo.asFlow().collect { storage ->
        _deviceInfo.value = _deviceInfo.value.copy(storage = toStorageInfo(storage as StorageInfo3))
    }
}
