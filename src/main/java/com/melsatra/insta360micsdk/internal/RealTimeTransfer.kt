package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * One real-time download of the file being recorded: the real-time START gives the block size,
 * then [RealtimeSessionRunner] hands each LIVE block on until the device's END notify (its totals
 * are the result), an ABORT, the idle timeout or a lost link. A failed START stops the device's side.
 */
internal class RealTimeTransfer(private val sender: MeetingFileSender, private val info: MeetingFileInfo) {

    suspend fun run(
        onData: (Int, ByteArray, Int) -> Unit,
        onProgress: (Int, Int) -> Unit,
        onFinished: () -> Unit,
    ): RealTimeEndResult = coroutineScope {
        val client = sender.client
        val byteOrder = client.transport.config.byteOrder
        val fileId = MeetingFileId(info.name, info.fileId)
        val start: FileProcV2StartRsp = try {
            client.request(CommandRequests.buildStartFetchRequest(FileProcV2StartReq(fileId, 0, 0, 0), byteOrder)).await()
        } catch (e: Throwable) {
            withContext(NonCancellable) { sender.stopRealTimeAbnormal(fileId, "start failed", e) }
            throw e
        }
        logTagged("ACCESSORY_SDK", "realtime START_RSP: $start")
        val blockSize = start.actualBlockSize.toInt() and 0xFFFF
        val result = RealtimeSessionRunner(sender, fileId, null, byteOrder, blockSize, onData, onProgress).run(this)
        onFinished()
        result
    }
}
