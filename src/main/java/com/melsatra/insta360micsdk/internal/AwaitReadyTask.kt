/*
 * Suspends until the given deferred completes, then returns true; a deferred that fails or is
 * cancelled throws instead.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred

internal class AwaitReadyTask(private val target: CompletableDeferred<Unit>) {
    suspend fun run(): Boolean {
        target.await()
        return true
    }
}
