/*
 * Awaits one deferred frame; a cancelled or failed deferred makes run throw instead.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred

/** 挂起直到 [source] 被完成，返回其结果。 */
private class DelayedSourceJob(private val source: CompletableDeferred<Frame>) {
    suspend fun run(): Frame {
        return source.await()
    }
}
