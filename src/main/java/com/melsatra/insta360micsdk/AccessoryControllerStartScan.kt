package com.melsatra.insta360micsdk

import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class AccessoryControllerStartScan(
    private val controller: AccessoryController,
) {
    suspend operator fun invoke() {
        // The collecting job is captured so the collector can cancel its own scan when scanning
        // ends.
        val self = coroutineContext[Job]
        var observedScanning = Ref.BooleanRef()
        try {
            controller.local.createStateFlow().collect(AccessoryControllerStartScanCollector(controller, observedScanning, self))
        } finally {
            // The flow's completion stopped the BLE scan after the collector went: its last state
            // (not scanning) still reaches the snapshot.
            controller._scanSnapshot.value = controller.local.filterTxRules(controller.local.connection.state.value).toSdk()
        }
    }
}
