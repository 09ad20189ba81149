/*
 * Runs the RTS receive loop with keep-alive running as a child job. It collects the transport
 * frame flow through an RtsPacketCollector until the flow fails or is cancelled. On any exit it
 * logs the CRC summary, cancels keep-alive, sends the stop request and then rethrows the failure.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.Result
import com.melsatra.insta360micsdk.rts.RtsPacket
import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class RtsReceiveTask(
    private val owner: RtsController,
    private val sink: ProducerScope<RtsPacket>,
) {
    suspend fun CoroutineScope.run() {
        val keepAliveJob = launch { RtsKeepAliveTask(owner).run { run() } }
        val rtsBuffer = CrcBlockTracker("rts")
        var emitFailure: Throwable? = null
        try {
            val seenSeqs = RtsBitSet()
            var nextSeq = -1
            var firstSeqSeen = -1
            val timeBase = TimeSource.Monotonic.markNow()

            // The collector updates the Ref cells, not the nextSeq and firstSeqSeen locals, which
            // only supply the starting value −1.
            owner.transport.getFrameFlow().collect(
                RtsPacketCollector(
                    owner = owner,
                    scope = this,
                    rtsBuffer = rtsBuffer,
                    seenSeqs = seenSeqs,
                    nextSeq = Ref.IntRef().also { it.element = nextSeq },
                    firstSeqSeen = Ref.IntRef().also { it.element = firstSeqSeen },
                    timeBase = timeBase,
                    sink = sink,
                ),
            )
            // The RTS data flow is not expected to complete normally.
            throw NoWhenBranchMatchedException()
        } catch (e: Throwable) {
            // Cancellation is caught here as well and rethrown only after cleanup.
            emitFailure = e
        } finally {
            rtsBuffer.logSummary()
            keepAliveJob.cancel()
            // NonCancellable lets the stop request still suspend and run when this coroutine is
            // already cancelled.
            withContext(NonCancellable) {
                RtsStopTask(owner).run { run() }
            }
            // The stop result is only logged; the receive failure is rethrown.
            emitFailure?.let { throw it }
        }
    }
}
