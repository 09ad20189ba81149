/*
 * Wires one RealtimeBlockHandler over the client's frame flow and collects it. The Refs, channel,
 * block size, byte order and callbacks pass through unchanged, so any Ref update the handler makes
 * is seen by every other holder of the same Ref.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/** 收集链路数据流，交给 RealtimeBlockHandler 逐块处理。 */
internal class RealtimeCollector(
    private val session: MeetingFileSender,
    private val tag: CrcBlockTracker,
    private val lastActivity: Ref.ObjectRef<TimeSource.Monotonic.ValueTimeMark>,
    private val bufferedSize: Ref.IntRef,
    private val minBlock: Ref.IntRef,
    private val maxBlock: Ref.IntRef,
    private val startTime: TimeSource.Monotonic.ValueTimeMark,
    private val channel: CompletableDeferred<RealTimeEndResult>,
    private val blockSize: Int,
    private val key: ByteOrder2,
    private val onEvent: (Int, ByteArray, Int) -> Unit,
    private val retransmit: (Int, Int) -> Unit
) {
    suspend fun run(scope: CoroutineScope) {
        val realtimeBlockHandler =
            RealtimeBlockHandler(
                scope, tag, lastActivity, minBlock, maxBlock, bufferedSize,
                startTime, channel, blockSize, key, onEvent, retransmit,
            )
        val flow = session.client.getFrameFlow()
        // Suspends until the frame flow completes or the calling coroutine is cancelled.
        flow.collect(realtimeBlockHandler)
    }
}
