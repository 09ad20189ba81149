/*
 * Suspending block that delegates to the codec's real-time stop for one file; its scope argument
 * is unused.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope

internal class TimeoutWaitSuspend(
    private val codec: SdkCodec,
    private val message: MeetingFileId,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Ends the transfer with the Timeout reason.
        codec.stopRealTime(message, EndReason.Timeout)
    }
}
