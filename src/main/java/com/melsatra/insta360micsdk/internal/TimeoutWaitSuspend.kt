package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope

internal class TimeoutWaitSuspend(
    private val codec: SdkCodec,
    private val message: MeetingFileId,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Ends the transfer locally with the Timeout reason.
        codec.finishTransfer(message, IoReason.Timeout)
    }
}
