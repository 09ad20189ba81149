/*
 * Awaits the download result and returns null instead of throwing when the await fails.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred

internal suspend fun sessionRequestCoroutine(target: CompletableDeferred<DownloadResult>): DownloadResult? {
    return runCatching { target.await() }.getOrNull()
}
