/*
 * Decodes each transport frame as RTS data and updates the shared counters in owner.stateFlow. It
 * forwards the payload, without its 4-byte header, to sink as an RtsPacket. A frame is dropped if
 * it fails to decode, lacks flag 4, is reported by the CRC tracker or repeats a seq. nextSeq and
 * firstSeqSeen are Ref cells owned by the receive task, so their values persist across emit calls.
 */
package com.melsatra.insta360micsdk.internal

import android.util.Log
import com.melsatra.insta360micsdk.rts.RtsPacket
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector

internal class RtsPacketCollector(
    private val owner: RtsController,
    scope: CoroutineScope,
    private val rtsBuffer: CrcBlockTracker,
    private val seenSeqs: RtsBitSet,
    private val nextSeq: Ref.IntRef,
    private val firstSeqSeen: Ref.IntRef,
    private val timeBase: TimeSource.Monotonic.ValueTimeMark,
    private val sink: ProducerScope<RtsPacket>,
) : FlowCollector<Frame> {
    override suspend fun emit(value: Frame) {
        val frame = value
            val cmd = frame.cmd.toInt() and 0xffff
            val command = CommandBase.fromCode(cmd)
            val decoded = runCatching { FileProcV2Parser.parseByType(command, frame.data, owner.transport.connection.config.byteOrder) }.getOrElse { e ->
                Log.i("ACCESSORY_SDK", "decode RTS DATA failed: ${e.message}")
                return@emit
            }
            if (decoded == null || !decoded.isFlag4Set()) {
                return@emit
            }

            // A true return counts as a failed block: only crcErrors is updated and nothing is
            // forwarded.
            if (rtsBuffer.onBlockReceived(decoded)) {
                owner.stateFlow.value = owner.stateFlow.value.copy(crcErrors = rtsBuffer.failedCount)
                return@emit
            }
            val seq = decoded.seq
            val stats = owner.stateFlow.value
            // Each seq maps to one slot, found by masking it. A duplicate is caught only while the
            // same seq still occupies its slot, and a later seq with the same index overwrites it.
            val idx = (seenSeqs.mask and seq)
            if (seenSeqs.slots[idx] == seq) {
                owner.stateFlow.value = stats.copy(duplicates = stats.duplicates + 1)
                return@emit
            }
            seenSeqs.slots[idx] = seq

            val prevNext = nextSeq.element
            // For example, prevNext 10 and seq 13 add 3 gaps, for the missing 10, 11 and 12. An
            // older, out-of-order seq adds no gap and leaves nextSeq unchanged.
            val gapAdd = if (prevNext >= 0 && seq > prevNext) seq - prevNext else 0
            if (seq >= prevNext) nextSeq.element = seq + 1

            val newMin = if (stats.minSeq < 0) seq else minOf(stats.minSeq, seq)
            val newMax = if (stats.maxSeq < 0) seq else maxOf(stats.maxSeq, seq)
            if (firstSeqSeen.element < 0) firstSeqSeen.element = seq

            owner.stateFlow.value = stats.copy(
                received = stats.received + 1,
                gaps = stats.gaps + gapAdd,
                minSeq = newMin,
                maxSeq = newMax,
                bytes = stats.bytes + decoded.data.size,
                receiveLeadMs = if (newMax >= 0 && firstSeqSeen.element >= 0) {
                    // Each seq counts as 20 ms of media. With first seq 100, max 149 and 800 ms
                    // elapsed, the lead is 50 × 20 − 800 = 200 ms.
                    val elapsed = timeBase.elapsedNow().inWholeMilliseconds
                    (newMax - firstSeqSeen.element + 1) * 20L - elapsed
                } else {
                    0L
                },
            )

            // Skip the 4-byte header and forward only the remaining bytes.
            val rtsPayload = decoded.data
            // A payload of 4 bytes or fewer is still counted in the stats but is not forwarded.
            if (rtsPayload.size <= 4) {
                Log.i("ACCESSORY_SDK", "RTS DATA too short: ${rtsPayload.size}")
                return@emit
            }
            val videoData = rtsPayload.copyOfRange(4, rtsPayload.size)

            sink.send(RtsPacket(seq = seq, data = videoData))
    }
}
