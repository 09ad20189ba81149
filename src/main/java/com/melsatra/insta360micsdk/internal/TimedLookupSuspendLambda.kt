package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class TimedLookupSuspendLambda(
    private val moduleId: String,
    private val manager: DeviceBindManager
) : suspend (CoroutineScope) -> BindResult {
    override suspend fun invoke(scope: CoroutineScope): BindResult {
        // An empty module id cannot match any device, so the scan is never started.
        if (moduleId.isEmpty()) {
            return BindResults.failure(ErrorCode.DeviceNotFound)
        }
        (manager.controller as ScanController).startScan()
        try {
            val foundFlag = Ref.BooleanRef()
            // Gives up after 61 seconds without a matching device.
            val device = withTimeoutOrNull(61000L, WithContextLookupLambda(manager, moduleId, foundFlag))
                ?: return BindResults.failure(ErrorCode.DeviceNotFound)
            // Binding runs while scanning is still active; the finally block stops the scan even
            // when binding throws or the call is cancelled.
            return manager.bindDevice(device.address)
        } finally {
            (manager.controller as ScanController).stopScan()
        }
    }
}
