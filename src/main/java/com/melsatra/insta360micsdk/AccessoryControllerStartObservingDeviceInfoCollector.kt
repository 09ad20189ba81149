/*
 * Turns each device attribute into the controller's recording status and, while recording,
 * advances the recorded seconds locally once per second. When the device duration is unchanged,
 * the locally advanced count is kept rather than reset. A start mark is set on the not-recording
 * to recording transition and cleared when recording stops. The loop only ends through
 * cancellation by the caller.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.internal.RecModeAttribute
import com.melsatra.insta360micsdk.recording.RecordingStatus
import com.melsatra.insta360micsdk.recording.applyRuntimeFrom
import com.melsatra.insta360micsdk.recording.toRecordingStatus
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class AccessoryControllerStartObservingDeviceInfoCollector(
    private val controller: AccessoryController,
    private val lastDeviceSeconds: Ref.IntRef,
) {
    suspend fun accept(attribute: RecModeAttribute) {
        val current = controller._recordingStatus.value
        val deviceStatus = attribute.toRecordingStatus()
        val deviceSeconds = attribute.recordDuration.toInt()
        // Example: the device reports 10 and ticks raise the count to 13. Another attribute then
        // arrives, still carrying 10 but differing elsewhere, so 13 is kept instead of falling
        // back to 10.
        val recordedSeconds =
            if (deviceSeconds != lastDeviceSeconds.element) {
                lastDeviceSeconds.element = deviceSeconds
                deviceSeconds
            } else {
                current.recordedSeconds
            }
        if (deviceStatus.isRecording && !current.isRecording) {
            controller.recordingConfirmedStartedAt = TimeSource.Monotonic.markNow()
        } else if (!deviceStatus.isRecording) {
            controller.recordingConfirmedStartedAt = null
        }
        // Stopped always shows zero seconds, and paused freezes the count without ticking.
        if (!deviceStatus.isRecording) {
            updateStatus(deviceStatus, 0)
            return
        }
        if (deviceStatus.isPaused) {
            updateStatus(deviceStatus, recordedSeconds)
            return
        }
        val mark = TimeSource.Monotonic.markNow()
        updateStatus(deviceStatus, recordedSeconds)
        // Waits until the next whole second measured from the mark. At 2300 ms elapsed, this waits
        // 700 ms, reaching 3000 ms.
        delay(1000L - mark.elapsedNow().inWholeMilliseconds % 1000L)
        // Advance the recorded seconds locally, ticking on each whole second since the mark.
        while (true) {
            // Example: with recordedSeconds 10 and 2.3 s elapsed, the status shows 12.
            val elapsed = mark.elapsedNow().inWholeSeconds.toInt()
            updateStatus(deviceStatus, recordedSeconds + elapsed)
            delay(1000L - mark.elapsedNow().inWholeMilliseconds % 1000L)
        }
    }

    private fun updateStatus(
        deviceStatus: RecordingStatus,
        recordedSeconds: Int,
    ) {
        // Applies the change through the state flow's atomic update, combining the device status
        // with the current value.
        controller._recordingStatus.update {
            it.applyRuntimeFrom(deviceStatus, recordedSeconds)
        }
    }
}
