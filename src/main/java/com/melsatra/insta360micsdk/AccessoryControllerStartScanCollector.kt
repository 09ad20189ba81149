/*
 * Publishes each scan snapshot to the controller and ends the scan when scanning stops. It only
 * does so after scanning has been seen at least once and while this Job is still the controller's
 * scanJob.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.connection.ConnectionState
import com.melsatra.insta360micsdk.internal.BleScanSnapshot2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class AccessoryControllerStartScanCollector(
    private val controller: AccessoryController,
    private val hasObservedScanning: Ref.BooleanRef,
    private val self: Job?,
) : FlowCollector<BleScanSnapshot2> {
    override suspend fun emit(value: BleScanSnapshot2) {
            controller._scanSnapshot.value = value.toSdk()
            hasObservedScanning.element = hasObservedScanning.element || value.isScanning
            // The latch keeps an initial non-scanning snapshot from ending the scan early. The
            // scanJob check leaves a newer scan untouched.
            if (!value.isScanning && hasObservedScanning.element && controller.scanJob == self) {
                controller._connectionState.value = ConnectionState.Idle
                controller.scanJob = null
                self?.cancel()
            }
    }
}
