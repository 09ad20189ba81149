/*
 * Each time recording stops, pulls the camera's files if a RECORDING_FILE_JOB event is pending,
 * appends them to _pendingFiles and reschedules the idle timer.
 */
package com.melsatra.insta360micsdk

import com.melsatra.insta360micsdk.recording.RecordingStatus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

internal suspend fun AccessoryController.recordingFileJob() {
    recordingStatus.map(RecordingStatus::isRecording).distinctUntilChanged().collectLatest {
        if (it) return@collectLatest
        // The pull runs only if this exact event is still pending, and claiming it clears it in
        // the same atomic step.
        pendingEvents.compareAndSet(
            Event.RECORDING_FILE_JOB,
            Event.empty(),
        ).ifFalse { return@collectLatest }
        val pulled = _component.camera.replayManager.pullFilesClearly()
        _pendingFiles.update { t -> t.plus(pulled) }
        rescheduleIdleTimer(reason = "拉取原片完毕")
    }
}
