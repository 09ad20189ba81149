package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope

internal class TimeoutSendSuspend(
    private val codec: SdkCodec,
    private val message: MeetingFileId,
    private val connection: ByteOrder2,
) : suspend (CoroutineScope) -> Result<Unit> {
    /**
     * Failures are logged and returned as a Result, never thrown.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> {
        return runCatching {
            val response = codec.transport.request(
                CommandRequests.endRequest(FileProcV2EndReq(message, IoReason.Timeout), connection)
            )
            // The response content is discarded; only completion matters.
            response.await().let { _ -> Unit }
        }.onFailure { e ->
            SdkLog.logTagged("ACCESSORY_SDK", "END(Timeout) send failed: $e")
        }
    }
}
