/*
 * Drives the accessory's recording through a RecordingControlUseCase that is looked up lazily from
 * the controller's current context. Each public command checks that the controller is not
 * released, logs the call, and gets the use case, throwing code 7000 when there is none.
 * Running-state changes then go through invokeRecordingActionAndSyncOnFailure, which turns any
 * non-success result into a RecordingException. Start and stop are also gated by
 * recordingConfirmedStartedAt: start needs it to be null, and stop needs it set and at least 500
 * ms old.
 */
package com.melsatra.insta360micsdk.recording

import com.melsatra.insta360micsdk.AccessoryController
import com.melsatra.insta360micsdk.internal.GlobalLogger
import com.melsatra.insta360micsdk.internal.Failure2
import com.melsatra.insta360micsdk.internal.Idle
import com.melsatra.insta360micsdk.internal.RecCommandError
import com.melsatra.insta360micsdk.internal.RecModeAttribute
import com.melsatra.insta360micsdk.internal.RecRunningState
import com.melsatra.insta360micsdk.internal.RecordingControlUseCase
import com.melsatra.insta360micsdk.internal.Result
import com.melsatra.insta360micsdk.internal.Result.Success

suspend fun AccessoryController.startRecording() {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "startRecording()")
    val recording = ensureRecordingUseCase()
        ?: throw RecordingException(7000, "Device not connected")
    // A non-null start mark rejects a second start before any device command is sent.
    if (recordingConfirmedStartedAt != null) {
        throw RecordingException(
            RecordingException.START_TOO_EARLY,
            "Cannot start recording before receiving the previous recording-stopped notification"
        )
    }
    invokeRecordingActionAndSyncOnFailure(recording) { useCase ->
        useCase.setRunningState(RecRunningState(true, false), false)
    }
}

suspend fun AccessoryController.stopRecording() {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "stopRecording()")
    val recording = ensureRecordingUseCase()
        ?: throw RecordingException(7000, "Device not connected")
    val startedAt = recordingConfirmedStartedAt
    // For example, 300 ms after the start mark elapsedNow gives 300, which is below 500, so
    // STOP_TOO_EARLY is thrown; a null mark fails the same way.
    if (startedAt == null || startedAt.elapsedNow().inWholeMilliseconds < 500L) {
        throw RecordingException(
            RecordingException.STOP_TOO_EARLY,
            "Cannot stop recording before the recording-started notification plus 500ms"
        )
    }
    invokeRecordingActionAndSyncOnFailure(recording) { useCase ->
        useCase.setRunningState(RecRunningState(false, false), false)
    }
}

suspend fun AccessoryController.pauseRecording() {
    checkNotReleased()
    val op = "pauseRecording"
    GlobalLogger.INSTANCE.i("AccessoryController", "${op}()")
    val recording = ensureRecordingUseCase()
        ?: throw RecordingException(7000, "Device not connected")
    // Pause and resume send the same call as start and stop but pass true as the second argument,
    // and neither checks recordingConfirmedStartedAt.
    invokeRecordingActionAndSyncOnFailure(recording) { useCase ->
        useCase.setRunningState(RecRunningState(true, true), true)
    }
}

suspend fun AccessoryController.resumeRecording() {
    checkNotReleased()
    GlobalLogger.INSTANCE.i("AccessoryController", "resumeRecording()")
    val recording = ensureRecordingUseCase()
        ?: throw RecordingException(7000, "Device not connected")
    invokeRecordingActionAndSyncOnFailure(recording) { useCase ->
        useCase.setRunningState(RecRunningState(true, false), true)
    }
}

suspend fun AccessoryController.queryRecordingStatus(): RecordingStatus {
    checkNotReleased()
    val op = "queryRecordingStatus"
    GlobalLogger.INSTANCE.i("AccessoryController", "${op}()")
    val recording = ensureRecordingUseCase()
        ?: throw RecordingException(7000, "Device not connected")
    return when (val result = recording.getTxRecordMode()) {
        is Success<*> -> {
            val status = (result.value as RecModeAttribute).toRecordingStatus()
            val existing = recordingStatus.value
            // The device reply carries no file, so the file from the last known recordingStatus is
            // kept only while the device reports that it is recording; otherwise it is cleared.
            status.copy(currentFile = if (status.isRecording) existing.currentFile else null)
        }
        is Idle -> throw RecordingException(7001, "Connected device is not a TX model")
        is Failure2 -> throw RecordingException(RecordingException.QUERY_FAILED, "Failed to query recording status", result.error.code)
    }
}


/**
 * Success returns silently, while Failure2 and Idle both run a follow-up getTxRecordMode and then
 * throw; that query's result is discarded and any exception it raises is swallowed by runCatching.
 */
internal suspend fun invokeRecordingActionAndSyncOnFailure(recUseCase: RecordingControlUseCase, action: suspend (RecordingControlUseCase) -> Result) {
    val result = action(recUseCase)
    when (result) {
        is Success<*> -> Unit
        is Failure2 -> {
            // Re-read the device state before reporting; a failing query is ignored
            runCatching { recUseCase.getTxRecordMode() }
            throw result.error.toRecordingException()
        }
        is Idle -> {
            runCatching { recUseCase.getTxRecordMode() }
            throw RecordingException(7001, "Connected device is not a TX model")
        }
    }
}

internal fun AccessoryController.ensureRecordingUseCase(): RecordingControlUseCase? {
    val ctx = currentContext ?: return null
    // A null currentContext returns null even when a use case is already cached in
    // recordingUseCase.
    return recordingUseCase ?: ctx.agentUseCase.facade.trcStatus.also { recordingUseCase = it }
}

internal fun RecCommandError.toRecordingException(): RecordingException {
    val code = when (this) {
        // Prohibit and timeout errors (and codes no entry names) all map to UNKNOWN, not to DEVICE_BUSY or TIMEOUT; the
        // device's own code is kept in deviceCode.
        RecCommandError.PROHIBIT_RECORD,
        RecCommandError.PROHIBIT_CAPTURE_PHOTO,
        RecCommandError.PROHIBIT_REBOOT,
        RecCommandError.TIMEOUT,
        RecCommandError.SUCCESS,
        RecCommandError.UNKNOW -> RecordingException.UNKNOWN
        RecCommandError.LOW_BATTERY -> RecordingException.LOW_BATTERY
        RecCommandError.LOW_TEMPERATURE -> RecordingException.LOW_TEMPERATURE
        RecCommandError.STORAGE_FULL -> RecordingException.STORAGE_FULL
    }
    // For example, STORAGE_FULL yields code 7101 with a message ending in STORAGE_FULL, and the
    // enum's own code goes into deviceCode.
    return RecordingException(code, "Device recording command failed: ${name}", this.code)
}

internal fun RecModeAttribute.toRecordingStatus(): RecordingStatus {
    val runningState = this.runningState
    val recStatus = runningState.recStatus
    return RecordingStatus(
        isRecording = recStatus,
        isPaused = runningState.recIsPause,
        recordedSeconds = if (recStatus) recordDuration.toInt() else 0
    )
}

/**
 * Takes the running flags from current and the duration from the argument, and keeps this status's
 * currentFile only while current is recording; all other fields stay as they are in the receiver.
 */
internal fun RecordingStatus.applyRuntimeFrom(current: RecordingStatus, recordDuration: Int): RecordingStatus {
    return copy(
        isRecording = current.isRecording,
        isPaused = current.isPaused,
        recordedSeconds = recordDuration,
        currentFile = if (current.isRecording) currentFile else null
    )
}
