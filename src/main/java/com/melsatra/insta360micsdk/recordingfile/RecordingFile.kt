package com.melsatra.insta360micsdk.recordingfile

/**
 * Metadata of a finished recording file.
 *
 * @property recordedAt Time at which the recording started.
 * @property durationSeconds Length of the recording in seconds.
 * @property partIndex Zero-based index of the file part.
 */
data class RecordingFile(
    val recordedAt: Long,
    val durationSeconds: Int,
    val partIndex: Int = 0
)
