package com.melsatra.insta360micsdk.firmware

/**
 * Firmware update information.
 *
 * @param version Firmware version.
 * @param releaseNotes Release notes.
 * @param downloadUrl Firmware download URL.
 * @param fileMd5 Firmware file MD5.
 * @param updateTime Firmware update timestamp.
 */
data class FirmwareInfo(
    val version: String,
    val releaseNotes: String,
    val downloadUrl: String,
    val fileMd5: String,
    val updateTime: Long
)
