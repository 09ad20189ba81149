package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One real-time download of the file being recorded: the frames are taken from before the
 * real-time START, then [RealtimeBlockHandler] hands each LIVE block on until the device's END
 * notify (its totals are the result) or ABORT. A failure or cancel stops the device's side.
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
        val frames = Channel<Frame>(Channel.UNLIMITED)
        val subscribed = CompletableDeferred<Unit>()
        val collector = launch {
            client.getFrameFlow().onSubscription { subscribed.complete(Unit) }.collect { frames.send(it) }
        }
        try {
            subscribed.await()
            val start: FileProcV2StartRsp =
                client.request(CommandRequests.buildStartFetchRequest(FileProcV2StartReq(fileId, 0, 0, 0), byteOrder)).await()
            val blockSize = start.actualBlockSize.toInt() and 0xFFFF
            logTagged("ACCESSORY_SDK", "realtime START_RSP: $start")
            val done = CompletableDeferred<RealTimeEndResult>()
            val tracker = CrcBlockTracker("realtime")
            val lastReceivedAt = Ref.ObjectRef<TimeSource.Monotonic.ValueTimeMark>().apply { element = TimeSource.Monotonic.markNow() }
            val handler = RealtimeBlockHandler(
                this, tracker, lastReceivedAt, Ref.IntRef().apply { element = Int.MAX_VALUE }, Ref.IntRef().apply { element = -1 },
                Ref.IntRef(), TimeSource.Monotonic.markNow(), done, blockSize, byteOrder, onData, onProgress,
            )
            val consumer = launch { for (frame in frames) handler.handleFrame(frame) }
            val result = try {
                done.await()
            } finally {
                consumer.cancel()
                tracker.logSummary()
            }
            onFinished()
            result
        } catch (e: Throwable) {
            withContext(NonCancellable) { sender.stopRealTimeAbnormal(fileId, "session end", e) }
            throw e
        } finally {
            collector.cancel()
        }
    }
}
