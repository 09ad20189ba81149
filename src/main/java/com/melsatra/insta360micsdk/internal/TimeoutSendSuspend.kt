/*
 * Sends an END request with the Timeout reason for one meeting file and waits for the reply. The
 * outcome is returned as a Result instead of being thrown.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CoroutineScope

internal class TimeoutSendSuspend(
    private val codec: SdkCodec,
    private val message: MeetingFileId,
    private val connection: ByteOrder2,
) : suspend (CoroutineScope) -> kotlin.Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): kotlin.Result<Unit> {
        return runCatching {
            val response = codec.client.request(
                CommandRequests.buildEndRequest(FileProcV2EndReq(message, EndReason.Timeout), connection)
            )
            // The reply value is discarded; only success or failure matters.
            response.await<Any?>().let { _ -> Unit }
        }.onFailure { e ->
            logTagged("ACCESSORY_SDK", "END(Timeout) send failed: $e")
        }
    }
}
