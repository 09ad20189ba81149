/*
 * Suspending block that waits on a deferred and rethrows its failure; the fetcher bounds it with
 * withTimeout.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal class ListPageResumeSuspend(
    private val resumeState: CompletableDeferred<Unit>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        resumeState.await()
    }
}
