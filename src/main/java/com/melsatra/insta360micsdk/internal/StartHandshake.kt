/*
 * Opens a realtime transfer for one meeting file. It sends a best-effort abort for the same file,
 * pauses 150 ms, sends START with zeroed extra fields and reads the block size from the reply. It
 * then runs a RealtimeSessionRunner in a fresh coroutineScope and returns its result.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal class StartHandshake(private val session: MeetingFileSender, private val info: MeetingFileInfo,
                             private val isPaused: (() -> Boolean)?,
                             private val onEvent: (Int, ByteArray, Int) -> Unit,
                             private val retransmit: (Int, Int) -> Unit) {

    suspend fun run(): RealTimeEndResult {
        // The transport's byte order is used for the abort, the START request and the runner.
        val key = session.client.transport.config.byteOrder
        val sessionFile = MeetingFileId(info.name, info.fileId)
        logTagged(
            "ACCESSORY_SDK",
            "realtime pre-START abort to clear stale session: name=" + info.name,
        )
        // 先中止可能残留的旧会话，失败忽略
        runCatching { session.sendAbort(sessionFile, AbortReason.Unknown, key) }
        delay(150)
        val start =
            FileProcV2StartReq(sessionFile, 0.toShort(), 0.toByte(), 0)
        logTagged(
            "ACCESSORY_SDK",
            "realtime START req: name=" + info.name + " fileId=" + info.fileId.toString(),
        )
        val rsp =
            try {
                session.client
                    .request(
                        CommandRequests.buildStartFetchRequest(
                            start,
                            key,
                        ),
                    ).await<FileProcV2StartRsp>()
            } catch (e: Throwable) {
                // A throw from the request or its await stops the session abnormally and rethrows,
                // so no runner is started.
                session.stopRealTimeAbnormal(sessionFile, "START window", e)
                throw e
            }
        // Masking keeps the low 16 bits as an unsigned value, so a signed 16-bit -1 reads as
        // 65535.
        val blockSize = rsp.actualBlockSize.toInt() and 0xffff
        logTagged(
            "ACCESSORY_SDK",
            "realtime START_RSP: blockSize=" + blockSize + " total=" +
                    rsp.totalSize.toString() + " (录音中应为0)",
        )
        return coroutineScope {
            val runner =
                RealtimeSessionRunner(
                    session, sessionFile, isPaused, key, blockSize,
                    onEvent, retransmit,
                )
            runner.run(this)
        }
    }
}
