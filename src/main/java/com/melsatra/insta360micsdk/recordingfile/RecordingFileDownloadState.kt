package com.melsatra.insta360micsdk.recordingfile

/**
 * Lifecycle states of a recording file download.
 */
sealed class RecordingFileDownloadState {
    /** Task is enqueued but hasn't started transferring yet. */
    data object Queued : RecordingFileDownloadState()

    /** Bytes flowing; carries the latest progress. */
    data class InProgress(val progress: RecordingFileDownloadProgress) : RecordingFileDownloadState()

    /** Task completed and wrote the file to [destinationPath]. */
    data class Success(
        val fileName: String,
        val destinationPath: String
    ) : RecordingFileDownloadState()

    /** Task failed. See [exception] for the typed reason. */
    data class Failed(val exception: RecordingFileTransferException) : RecordingFileDownloadState()
}
