/*
 * Polls an ActivityWatchdog once every timeoutMillis and classifies each cycle before acting on
 * it. A cycle that took at least wakeThreshold counts as a wake and resets the watchdog's mark and
 * activity. Otherwise, inactivity of at least timeoutMillis calls source, or calls sink and ends
 * the loop once it also reaches intervalMillis. Recent activity does nothing.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.delay
import kotlin.time.TimeSource

internal class WatchdogWakeLoop(private val watchdog: ActivityWatchdog, private val wakeThreshold: Long) {
    suspend fun run() {
        var tick = TimeSource.Monotonic.markNow()
        delay(watchdog.timeoutMillis)
        while (true) {
            val sinceTick = tick.elapsedNow().inWholeMilliseconds
            val sinceActivity = watchdog.lastActivity.elapsedNow().inWholeMilliseconds
            val result = when {
                // Wake is tested first, so a long sleep never counts as a timeout; e.g. threshold
                // 10000 with a 12000 ms cycle gives Wake even when activity is stale.
                sinceTick >= wakeThreshold -> yw.Wake
                sinceActivity >= watchdog.timeoutMillis -> {
                    if (sinceActivity >= watchdog.intervalMillis) {
                        yw.Timeout
                    } else {
                        yw.IdleNack
                    }
                }
                else -> yw.Active
            }
            when (result) {
                yw.Active -> {
                    // nothing
                }
                yw.IdleNack -> {
                    watchdog.source()
                }
                yw.Timeout -> {
                    watchdog.sink()
                    return
                }
                yw.Wake -> {
                    val timeout = watchdog.timeoutMillis
                    logTagged("ACCESSORY_SDK", "watchdog wake from suspend: cycle=" + sinceTick + "ms (interval=" + timeout + "ms), reset & continue")
                    val now = TimeSource.Monotonic.markNow()
                    watchdog.lastMark = now
                    watchdog.touch()
                }
                else -> {
                    watchdog.touch()
                }
            }
            // The tick is taken just before each delay, so sinceTick measures one cycle's real
            // duration.
            tick = TimeSource.Monotonic.markNow()
            delay(watchdog.timeoutMillis)
        }
    }
}
