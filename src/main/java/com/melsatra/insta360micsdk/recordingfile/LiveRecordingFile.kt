package com.melsatra.insta360micsdk.recordingfile

/**
 * Metadata of the file written by an in-progress recording.
 *
 * @property fileName Name of the file being recorded.
 * @property recordedAt Time at which the recording started.
 * @property partIndex Zero-based index of the file part.
 */
data class LiveRecordingFile(
    val fileName: String,
    val recordedAt: Long,
    val partIndex: Int = 0
)
