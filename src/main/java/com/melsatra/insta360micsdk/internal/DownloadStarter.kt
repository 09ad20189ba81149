/*
 * Starts a meeting-file download. It first sends an abort to clear any stale device session,
 * ignoring failure, and waits briefly. It then builds a start request and runs
 * downloadFileWithSession inside a child coroutine scope.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal suspend fun downloadStarter(transport: SdkCodec, file: MeetingFileInfo, resumeContext: ResumeContext?, sparseStore: SparsePartsStore, callback: (Int, Int, Int, Long) -> Unit): DownloadResult {
    val key = transport.client.transport.config.byteOrder
    val addr = MeetingFileId(file.name, file.fileId)
    logTagged("ACCESSORY_SDK", "download pre-START abort to clear stale session: name=${file.name}")
    // A failed abort of a stale session is ignored.
    runCatching { transport.sendAbort(addr, AbortReason.Unknown, key) }
    delay(150L)
    // Without a resume context, the request carries block size 0, flag 0 and start sequence 0.
    // With one, it carries the saved block size, flag 1 and the saved start sequence.
    val startReq = FileProcV2StartReq(addr, resumeContext?.resumeBlockSize ?: 0.toShort(), (if (resumeContext != null) 1 else 0).toByte(), resumeContext?.resumeStartSeq ?: 0)
    logTagged("ACCESSORY_SDK", "meeting download start: name=${file.name} fileId=${file.fileId} resume=${resumeContext != null} startReq$startReq appBuildTime=2026-09-29 12:51")
    return coroutineScope {
        downloadFileWithSession(transport, startReq, key, addr, resumeContext, sparseStore, callback)
    }
}
