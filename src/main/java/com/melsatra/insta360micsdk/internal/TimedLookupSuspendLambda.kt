/*
 * Scans for a device matching moduleId and reconnects to it; it returns a DeviceNotFound failure
 * on an empty ID, on a timeout, or when the scan ends without a match.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull

internal class TimedLookupSuspendLambda(
    private val moduleId: String,
    private val manager: DeviceBindManager
) : suspend (CoroutineScope) -> ConnectResult {
    override suspend fun invoke(scope: CoroutineScope): ConnectResult {
        // An empty ID fails at once, before any scan starts.
        if (moduleId.isEmpty()) {
            return ResultFactory.failure(BleConnectError.DeviceNotFound, null, null)
        }
        manager.connection.startScanning()
        try {
            // This flag is shared with the match predicate and records whether a running scan was
            // seen.
            val foundFlag = Ref.BooleanRef()
            // Gives up after 61 seconds without a matching device.
            val device = withTimeoutOrNull(61000L, WithContextLookupLambda(manager, moduleId, foundFlag))
                ?: return ResultFactory.failure(BleConnectError.DeviceNotFound, null, null)
            return manager.reconnect(device.id)
        } finally {
            // This runs after reconnect returns and on every failure path, so the scan always
            // stops.
            manager.connection.stopScan()
        }
    }
}
