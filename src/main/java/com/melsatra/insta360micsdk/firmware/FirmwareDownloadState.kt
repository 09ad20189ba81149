package com.melsatra.insta360micsdk.firmware

/**
 * Firmware download state.
 */
sealed class FirmwareDownloadState {
    /** In download; carries [FirmwareDownloadProgress]. */
    data class InProgress(val progress: FirmwareDownloadProgress) : FirmwareDownloadState()

    /** Download completed. */
    data object Success : FirmwareDownloadState()

    /** Download failed; carries [FirmwareDownloadException]. */
    data class Failed(val exception: FirmwareDownloadException) : FirmwareDownloadState()
}
