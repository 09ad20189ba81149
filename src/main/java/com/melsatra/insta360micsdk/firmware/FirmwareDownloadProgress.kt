package com.melsatra.insta360micsdk.firmware

/**
 * Firmware download progress; totalBytes null means the total size is unknown.
 */
data class FirmwareDownloadProgress(
    val downloadedBytes: Long,
    val totalBytes: Long?
)
