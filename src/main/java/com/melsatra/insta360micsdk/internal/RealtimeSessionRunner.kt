/*
 * Creates the per-session Refs and deferred and hands the same instances to the watchdog, link
 * monitor and collector. All three run as child coroutines of the given scope, and run then
 * suspends on the deferred.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 实时单会话运行：watchdog 监测空闲超时、链路监测、collector 收块，任一方完成 channel 即结束。
 */
internal class RealtimeSessionRunner(
    private val session: MeetingFileSender,
    private val sessionFile: MeetingFileId,
    private val isPaused: (() -> Boolean)?,
    private val key: ByteOrder2,
    private val blockSize: Int,
    private val onEvent: (Int, ByteArray, Int) -> Unit,
    private val retransmit: (Int, Int) -> Unit,
) {

    suspend fun run(scope: CoroutineScope): RealTimeEndResult {
        val channel = CompletableDeferred<RealTimeEndResult>()
        val tag = CrcBlockTracker("realtime")
        val bufferedSize = Ref.IntRef()
        // Extreme starting values, so the first min and max comparison against any non-negative
        // block index replaces both.
        val minBlock = Ref.IntRef().apply { element = Int.MAX_VALUE }
        val maxBlock = Ref.IntRef().apply { element = -1 }
        val startTime = TimeSource.Monotonic.markNow()
        val lastActivity = Ref.ObjectRef<TimeSource.Monotonic.ValueTimeMark>()
        // Seeding this with the start time makes the watchdog's idle clock count from session
        // start.
        lastActivity.element = TimeSource.Monotonic.markNow()
        val watchDog = scope.launch { IdleTimeoutWatchdog(session,
            channel, lastActivity, isPaused, bufferedSize, sessionFile, key).run() }
        // 链路不再 Connected 时立即结束会话
        val linkJob =
            scope.launch {
                LinkLostMonitor(session, channel).run()
            }
        val collectorJob =
            scope.launch {
                RealtimeCollector(
                    session, tag, lastActivity, bufferedSize, minBlock, maxBlock,
                    startTime, channel, blockSize, key, onEvent, retransmit,
                ).run(this)
            }
        try {
            return try {
                channel.await()
            } catch (e: Throwable) {
                // Any failure, including cancellation of this await, reports an abnormal stop
                // before the exception propagates.
                session.stopRealTimeAbnormal(sessionFile, "session end", e)
                throw e
            }
        } finally {
            tag.logSummary()
            watchDog.cancel()
            linkJob.cancel()
            collectorJob.cancel()
        }
    }
}
