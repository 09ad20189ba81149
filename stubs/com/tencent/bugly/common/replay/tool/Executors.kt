// Stand-in for the session-replay SDK's executor helper (Tencent's Bugly replay, not served): shut
// an executor down, letting running tasks end for a while before they are interrupted.
package com.tencent.bugly.common.replay.tool

import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

fun ExecutorService.gracefullyShutdown(timeoutMs: Long = 1000L) {
    shutdown()
    try {
        if (!awaitTermination(timeoutMs, TimeUnit.MILLISECONDS)) shutdownNow()
    } catch (e: InterruptedException) {
        shutdownNow()
        Thread.currentThread().interrupt()
    }
}
