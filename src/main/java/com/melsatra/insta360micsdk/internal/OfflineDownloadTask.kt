package com.melsatra.insta360micsdk.internal

/**
 * The body of an offline download that [MeetingFileSender.downloadOffline] runs inside its
 * offline session: it fills [SparsePartsStore] from the device and reports progress as
 * (received blocks, block count, block size, file size).
 */
internal fun interface OfflineDownloadTask {
    suspend fun run(
        sender: MeetingFileSender,
        info: MeetingFileInfo,
        store: SparsePartsStore,
        onProgress: (Int, Int, Int, Long) -> Unit,
    ): DownloadResult
}
