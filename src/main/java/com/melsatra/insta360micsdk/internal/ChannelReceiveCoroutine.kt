/*
 * Suspends the caller until the given job completes, by joining it.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.Job

internal suspend fun channelReceiveCoroutine(channel: Job): Unit {
    channel.join()
}
