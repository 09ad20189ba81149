/*
 * Runs a polling loop that ends a realtime session once no activity has been recorded for
 * idleTimeoutMs. It shares lastActivity with the collector and both reads and resets it. It reads
 * bufferedSize only for logs. Each tick sleeps intervalMs and then does one of three things: it
 * treats an overlong tick as a wake from suspend, it holds the idle clock while isPaused reports
 * true, or it aborts the device session on timeout. After an abort it fails the shared channel. If
 * another party has already completed the channel, it returns quietly.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay

internal class IdleTimeoutWatchdog(private val session: MeetingFileSender,
                          private val channel: CompletableDeferred<RealTimeEndResult>,
                          private val lastActivity: Ref.ObjectRef<TimeSource.Monotonic.ValueTimeMark>,
                          private val   isPaused: (() -> Boolean)?,
                          private val bufferedSize: Ref.IntRef,
                          private val sessionFile: MeetingFileId,
                          private val key: ByteOrder2) {

    suspend fun run() {
        // 一轮耗时超过该阈值视为从挂起中唤醒，至少 3 秒
        val threshold = maxOf(session.intervalMs * 10L, 3_000L)
        var cycle = TimeSource.Monotonic.markNow()
        var paused = false
        delay(session.intervalMs)
        while (true) {
            if (channel.isCompleted) return // 会话已结束，watchdog 退出
            val cycleMs = cycle.elapsedNow().inWholeMilliseconds
            // 距上次数据包的时长
            val silentMs = lastActivity.element.elapsedNow().inWholeMilliseconds
            val pausedNow = isPaused?.invoke() == true
            // Clearing the flag on resume lets the paused-hold log fire once per pause period.
            if (!pausedNow) paused = false
            when {
                // This branch is checked first, so time lost to a suspend never counts as idle
                // time; the clock restarts instead of aborting.
                cycleMs >= threshold -> {
                    logTagged("ACCESSORY_SDK",
                        "realtime wake from suspend: cycle=" + cycleMs +
                                "ms (interval=" + session.intervalMs + "ms), reset & continue"
                    )
                    lastActivity.element = TimeSource.Monotonic.markNow()
                }

                pausedNow -> {
                    if (!paused) {
                        logTagged("ACCESSORY_SDK",
                            "realtime paused-hold: recording paused, idle timer held (buffered=" + bufferedSize.element + ")")
                        paused = true
                    }
                    lastActivity.element = TimeSource.Monotonic.markNow()
                }

                // Silence below intervalMs does nothing. Silence between intervalMs and
                // idleTimeoutMs also matches no branch, so the loop just waits.
                silentMs < session.intervalMs -> {}
                silentMs >= session.idleTimeoutMs -> {
                    logTagged("ACCESSORY_SDK",
                        "realtime idle timeout: no LIVE/END for " + session.idleTimeoutMs +
                                "ms after buffered=" + bufferedSize.element + "; abort & release session")
                    session.sendAbort(sessionFile, AbortReason.Unknown, key)
                    break
                }
            }
            cycle = TimeSource.Monotonic.markNow()
            delay(session.intervalMs)
        }
        channel.completeExceptionally(TaskCancelledException("realtime idle timeout: no data for " + session.idleTimeoutMs + "ms"))
    }
}
