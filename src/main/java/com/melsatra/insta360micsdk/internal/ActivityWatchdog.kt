package com.melsatra.insta360micsdk.internal

import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Tracks the last activity and runs a timeout loop in a given scope. */
internal class ActivityWatchdog(
    val timeoutMillis: Long,
    val intervalMillis: Long,
    val source: suspend () -> Unit,
    val sink: suspend () -> Unit,
) {
    var lastActivity: TimeSource.Monotonic.ValueTimeMark = TimeSource.Monotonic.markNow()
    var lastMark: TimeSource.Monotonic.ValueTimeMark? = null
    var timeoutJob: Job? = null

    /**
     * Returns null until a mark has been set; start clears the mark.
     */
    fun elapsedSinceMark(): Long? = lastMark?.elapsedNow()?.inWholeMilliseconds

    fun touch() {
        this.lastActivity = TimeSource.Monotonic.markNow()
    }

    fun cancelJob() {
        timeoutJob?.cancel(null)
        this.timeoutJob = null
    }

    fun start(scope: CoroutineScope) {
        // Cancels any earlier loop first so only one timeout job runs per watchdog.
        cancelJob()
        this.lastActivity = TimeSource.Monotonic.markNow()
        this.lastMark = null
        // Ten times the timeout, but at least 3000
        val scaled = timeoutMillis * 10L
        val limit = if (scaled < 3000L) 3000L else scaled
        this.timeoutJob = scope.launch { WatchdogWakeLoop(this@ActivityWatchdog, limit).run() }
    }
}
