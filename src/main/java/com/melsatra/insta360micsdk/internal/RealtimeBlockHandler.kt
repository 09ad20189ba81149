/*
 * Handles each frame of a real-time transfer stream. Live data blocks are decoded, deduplicated
 * and passed to the callbacks, while the counters and sequence window held in Refs shared with the
 * caller are updated. An end notice completes the deferred with the file size, block count and
 * stream id. A device abort completes it with an exception. Other commands are ignored.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource

/**
 * リアルタイム転送のフレームを処理する。
 * LIVE データブロックを受け渡し、END 通知で結果を、デバイス ABORT で例外を channel に設定する。
 */
internal class RealtimeBlockHandler(
    scope: CoroutineScope,
    private val reassembler: CrcBlockTracker,
    private val lastReceivedAt: Ref.ObjectRef<TimeSource.Monotonic.ValueTimeMark>,
    private val minSeq: Ref.IntRef,
    private val maxSeq: Ref.IntRef,
    private val receivedCount: Ref.IntRef,
    private val startTime: TimeSource.Monotonic.ValueTimeMark,
    private val channel: CompletableDeferred<RealTimeEndResult>,
    private val streamId: Int,
    private val connection: ByteOrder2,
    private val onBlock: (Int, ByteArray, Int) -> Unit,
    private val onProgress: (Int, Int) -> Unit,
) : FlowCollector<Frame> {

    fun handleFrame(frame: Frame) {
        val command = NotifyCommandParser.parse(frame.cmd.toInt() and 0xFFFF)
        // A decode failure of a data block is only logged, so one bad frame does not end the
        // transfer. Exceptions thrown inside the success branch itself are not caught here.
        if (command == CmdDataLive || command == CmdDataLiveAlt) {
            runCatching {
                FileProcV2Parser.parseByType(command, frame.data, connection)
            }.onSuccess { block ->
                if (block == null) {
                    // onSuccess is inline, so this return leaves handleFrame.
                    return
                }
                if (!block.isFlag2Set()) {
                    logTagged(
                        "ACCESSORY_SDK",
                        "realtime ignore non-LIVE DATA seq=${block.seq} type=${block.type} eof=${block.eof}"
                    )
                    return
                }
                // A true result from the tracker skips the block entirely, so duplicates neither
                // refresh the timestamp nor add to the count.
                val dup = reassembler.onBlockReceived(block)
                if (dup) return
                lastReceivedAt.element = TimeSource.Monotonic.markNow()
                val seq = block.seq.toInt()
                if (seq < minSeq.element) minSeq.element = seq
                if (seq > maxSeq.element) maxSeq.element = seq
                // Callback failures are logged and swallowed, so the counters below still advance.
                runCatching { onBlock(seq, block.data, streamId) }.onFailure { e ->
                    logTagged("ACCESSORY_SDK", "onLiveBlock threw: $e")
                }
                // Logs on the first block and on every 50th, for example at counts 1, 50 and 100.
                receivedCount.element++
                if (receivedCount.element == 1 || receivedCount.element % 50 == 0) {
                    logTagged(
                        "ACCESSORY_SDK",
                        "realtime LIVE recv=${receivedCount.element} seq=$seq (window=[${minSeq.element},${maxSeq.element}]) len=${block.data.size}"
                    )
                }
                // Errors from the progress callback are dropped silently.
                runCatching { onProgress(receivedCount.element, streamId) }
            }.onFailure { e ->
                logTagged("ACCESSORY_SDK", "decode realtime DATA failed: $e")
            }
        } else if (command == CmdEndNotify) {
            runCatching {
                EndNotifyDecoder.parse(frame.data, connection)
            }.onSuccess { endNotify ->
                val totalBlocks = endNotify.totalBlocks
                // Blocks still owed, clamped at zero: 120 announced and 115 received gives 5,
                // while 125 received gives 0.
                val missingForResume = (totalBlocks.toInt() - receivedCount.element).coerceAtLeast(0)
                val elapsedMs = startTime.elapsedNow().inWholeMilliseconds
                logTagged(
                    "ACCESSORY_SDK",
                    "realtime END notify: fileSize=${endNotify.fileSize} totalBlocks=$totalBlocks; buffered=${receivedCount.element} window=[${if (maxSeq.element < 0) "-" else minSeq.element},${maxSeq.element}] missingForResume=$missingForResume elapsedMs=$elapsedMs"
                )
                // A CompletableDeferred completes only once, so later end or abort notices leave
                // the first outcome in place.
                channel.complete(RealTimeEndResult(endNotify.fileSize.toLong(), endNotify.totalBlocks.toInt(), streamId))
            }.onFailure { e ->
                logTagged("ACCESSORY_SDK", "decode realtime END notify failed: $e")
                channel.completeExceptionally(e)
            }
        } else if (command == CmdAbortNotify) {
            val abort = runCatching {
                AbortResponse.parseAbort(frame.data, connection)
            }.getOrNull() as FileProcV2Abort?
            logTagged(
                "ACCESSORY_SDK",
                "realtime device ABORT: reason=${abort?.reason} after buffered=${receivedCount.element}"
            )
            // An abort body that cannot be parsed still fails the transfer, with
            // AbortReason.Unknown as the reason.
            channel.completeExceptionally(DeviceAbortedException(abort?.reason ?: AbortReason.Unknown, false, 2))
        }
    }

    override suspend fun emit(value: Frame) { handleFrame(value) }
}
