/*
 * Holds optional storage and recording-time figures; hasStorage is fixed at construction by
 * whether totalBytes was given, and Unknown leaves every field null.
 */
package com.melsatra.insta360micsdk.connection

/**
 * Storage information.
 */
data class StorageInfo(
    val freeBytes: Long? = null,
    val totalBytes: Long? = null,
    val remainingRecordingSeconds: Int? = null,
    val usedRecordingSeconds: Int? = null,
    val totalRecordingSeconds: Int? = null,
) {

    val hasStorage: Boolean = totalBytes != null

    companion object {
        val Unknown = StorageInfo()
    }
}
