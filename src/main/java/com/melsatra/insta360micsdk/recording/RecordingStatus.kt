package com.melsatra.insta360micsdk.recording

import com.melsatra.insta360micsdk.recordingfile.LiveRecordingFile

/**
 * Snapshot of the current recording state.
 *
 * @property isRecording `true` while a take is actively running.
 * @property isPaused `true` while the running take is paused.
 * @property recordedSeconds Elapsed recording time in seconds.
 * @property currentFile The in-progress [LiveRecordingFile] for the current take,
 *   or `null` when none is available.
 */
data class RecordingStatus(
    val isRecording: Boolean = false,
    val isPaused: Boolean = false,
    val recordedSeconds: Int = 0,
    val currentFile: LiveRecordingFile? = null
)
