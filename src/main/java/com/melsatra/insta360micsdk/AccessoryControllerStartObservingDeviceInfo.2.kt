/*
 * Feeds the accessory's record-mode attributes into the controller's recording status. The
 * device's running-status flow is merged with one attribute queried up front, repeated values are
 * dropped, and each remaining value goes to AccessoryControllerStartObservingDeviceInfoCollector.
 * collectLatest cancels the collector's endless tick loop whenever a newer attribute arrives.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.RecModeAttribute
import com.melsatra.insta360micsdk.internal.Result.Success
import com.melsatra.insta360micsdk.recording.ensureRecordingUseCase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge

internal class AccessoryControllerStartObservingDeviceInfo(
    private val controller: AccessoryController,
) {
    suspend operator fun invoke() {
        val recordingControl = controller.ensureRecordingUseCase() ?: return
        // A failed or thrown query, or any non-Success result, leaves this null, so only the
        // running-status flow is observed.
        val attrFromQuery = (runCatching { recordingControl.getTxRecordMode() }.getOrNull() as? Success<*>)?.value as RecModeAttribute?
        var lastDeviceSeconds = -1
        // The counter starts at -1, so any first reported duration other than -1 is treated as new
        // and adopted.
        val collector = AccessoryControllerStartObservingDeviceInfoCollector(controller, Ref.IntRef().apply { element = lastDeviceSeconds })
        merge(
            recordingControl.getRunningStatus(),
            attrFromQuery?.let { flowOf(it) } ?: emptyFlow(),
        ).distinctUntilChanged().collectLatest { collector.accept(it as RecModeAttribute) }
    }
}
