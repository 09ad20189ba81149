package com.melsatra.insta360micsdk.recordingfile

/**
 * Download progress for a single recording file.
 *
 * @property fileName Identifier of the file being downloaded.
 * @property destinationPath Local path the file is being written to.
 * @property fileId Id of the file.
 * @property fileFormat Format of the file being downloaded.
 * @property fileEncrypted Whether the file is encrypted.
 * @property downloadedBytes Bytes written to the local file so far.
 * @property totalBytes Total expected size, or null if unknown.
 * @property bytesPerSecond Transfer speed, or null if unavailable.
 */
data class RecordingFileDownloadProgress(
    val fileName: String,
    val destinationPath: String,
    val fileId: Long,
    val fileFormat: RecordingFileFormat,
    val fileEncrypted: Boolean,
    val downloadedBytes: Long,
    val totalBytes: Long?,
    val bytesPerSecond: Double? = null
) {
    /**
     * Convenience: fraction 0f..1f, or null if [totalBytes] is null/zero.
     */
    val fraction: Float?
        get() = totalBytes?.takeIf { it > 0 }
            ?.let { (downloadedBytes.toDouble() / it.toDouble()).coerceIn(0.0, 1.0).toFloat() }
}
