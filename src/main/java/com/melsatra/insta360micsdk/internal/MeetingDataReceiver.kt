/*
 * Consumes device frames from a channel for one meeting-file download. Each new DATA block is
 * stored in the sparse store and counted, and the code then decides whether to request gaps again
 * or finalize. State is shared with the caller through the two IntRef counters, the codec's
 * pendingSeqs set, and the output deferred. That deferred goes to finalizeDownload and is failed
 * on an ABORT frame. The loop ends only when the channel is closed.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal suspend fun meetingDataReceiver(scope: CoroutineScope, activityWatchdog: ActivityWatchdog, resumable: Boolean, receivedCounter: Ref.IntRef, totalCount: Int, transport: SdkCodec, receivedSet: SparsePartsStore, startResp: FileProcV2StartRsp, fileId: MeetingFileId, key: ByteOrder2, output: CompletableDeferred<DownloadResult>, dataFilter: CrcBlockTracker, windowSize: Int, lastAckCounter: Ref.IntRef, packets: Channel<Frame>, callback: (Int, Int, Int, Long) -> Unit, startSeq: Int): Unit {
    // Starts the watchdog before any request is sent. Every DATA frame touches it below, even one
    // that later fails to decode.
    activityWatchdog.start(scope)
    var inRetrans = false
    // On resume, held blocks are known up front. If some are missing, gaps are requested starting
    // one past lastAckCounter, so 41 gives 42. If all totalCount blocks are already held, the
    // download is finalized without waiting for DATA.
    if (resumable) {
        if (receivedCounter.element < totalCount) {
            transport.sendRetransRanges(receivedSet, windowSize, totalCount, key, lastAckCounter.element + 1)
        } else {
            transport.finalizeDownload(receivedSet, startResp, fileId, key, output, dataFilter)
        }
    }
    var startMillis = TimeSource.Monotonic.markNow()
    for (item in packets) {
        // Only the low 16 bits of the command are parsed. Frames that are neither a DATA variant
        // nor an abort are ignored.
        val cmd = NotifyCommandParser.parse(item.cmd.toInt() and 0xffff)
        if (cmd == MeetingFileProcV2DataCommand || cmd == MeetingFileProcV2DataCrc16Command) {
            activityWatchdog.touch()
            // A frame that fails to decode is logged and dropped instead of ending the loop.
            val parsed = runCatching { FileProcV2Parser.parseByType(cmd, item.data, key) }.getOrNull()
            if (parsed == null) {
                logTagged("ACCESSORY_SDK", "decode meeting DATA failed")
                continue
            }
            // When the CRC tracker returns true, the block is dropped before the sequence checks,
            // so it is neither stored nor counted.
            if (dataFilter.onBlockReceived(parsed)) continue
            val seq = parsed.seq
            // Sequences must lie in 0 until totalCount. For totalCount 100, seq 100 is dropped.
            if (seq < 0 || seq >= totalCount) {
                logTagged("ACCESSORY_SDK", "DATA out of range seq=$seq total=$totalCount")
                continue
            }
            // Only non-retransmitted blocks move the ack mark, and only forward. An EOF block pins
            // it to the last index, so later gap requests start at totalCount.
            if (!parsed.isFlag1Set() && seq > lastAckCounter.element) {
                lastAckCounter.element = seq
            }
            if (parsed.eof) {
                lastAckCounter.element = totalCount - 1
            }
            // A block is written and counted only the first time its seq is seen, so
            // receivedCounter counts distinct blocks. Repeated retransmissions pass without a log.
            if (!receivedSet.isAccepted(seq)) {
                receivedSet.writeBlock(seq, parsed.data)
                receivedCounter.element++
                // Progress logging is throttled until the interval passes or the transfer ends.
                if (!parsed.eof && receivedCounter.element != totalCount && startMillis.elapsedNow().inWholeMilliseconds < Timeouts.timeout) {
                    // inRetrans only records that at least one log line was skipped since the last
                    // one, and it makes the next log line carry a marker.
                    inRetrans = true
                } else {
                    logTagged("ACCESSORY_SDK", "meeting DATA recv seq=$seq retrans=${parsed.isFlag1Set()} eof=${parsed.eof} len=${parsed.data.size} (${receivedCounter.element}/$totalCount)" + if (inRetrans) " [节流中]" else "")
                    startMillis = TimeSource.Monotonic.markNow()
                    inRetrans = false
                }
                // Progress is reported for every new block, whether or not logging is throttled.
                callback(receivedCounter.element, totalCount, startSeq, startResp.totalSize)
            } else if (!parsed.isFlag1Set()) {
                logTagged("ACCESSORY_SDK", "duplicate non-retrans DATA seq=$seq")
            }
            // Removing the seq from pendingSeqs, whether the block was new or not, shows whether
            // this block answered an outstanding retransmit request.
            val pendingSen = transport.pendingSeqs.remove(seq)
            // Once all blocks are held, the download is finalized. After EOF with gaps left, gaps
            // are requested again only if no earlier request is still pending. In both cases the
            // rest of the body is skipped.
            if (parsed.eof || receivedCounter.element == totalCount) {
                if (receivedCounter.element == totalCount) {
                    transport.finalizeDownload(receivedSet, startResp, fileId, key, output, dataFilter)
                } else if (transport.pendingSeqs.isEmpty()) {
                    transport.sendRetransRanges(receivedSet, windowSize, totalCount, key, lastAckCounter.element + 1)
                }
                continue
            }
            // If this block was the last awaited retransmission and gaps remain, the next round of
            // gap requests is sent.
            if (pendingSen && transport.pendingSeqs.isEmpty() && receivedCounter.element < totalCount) {
                transport.sendRetransRanges(receivedSet, windowSize, totalCount, key, lastAckCounter.element + 1)
            }
        } else if (cmd == AbortTag) {
            val abortInfo = runCatching { AbortResponse.parseAbort(item.data, key) }.getOrNull()
            // The raw reason byte is read separately for the log and is null when the frame is too
            // short.
            val rawReason = item.data.getOrNull(68)?.toUByte()
            val sinceWakeMs = activityWatchdog.elapsedSinceMark()
            // An abort counts as after a suspend wake when the watchdog mark is no older than the
            // watchdog timeout. A null elapsed time gives false.
            val afterSuspendWake = sinceWakeMs != null && sinceWakeMs <= transport.watchdogTimeoutMs
            val rawReasonHex = rawReason?.toString(16)
            logTagged("ACCESSORY_SDK", "device ABORT: $abortInfo, rawReason=$rawReason(0x$rawReasonHex), sinceWakeMs=$sinceWakeMs, afterSuspendWake=$afterSuspendWake")
            // The loop keeps running after an abort and only the deferred is failed. Unknown is
            // used when the abort cannot be parsed.
            output.completeExceptionally(DeviceAbortedException(abortInfo?.reason ?: AbortReason.Unknown, afterSuspendWake, 0))
        }
    }
}
