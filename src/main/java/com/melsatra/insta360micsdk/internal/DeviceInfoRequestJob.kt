package com.melsatra.insta360micsdk.internal

import java.util.concurrent.CancellationException

/** 发送设备信息请求，结果包成 [Result]；取消异常照常抛出。 */
private class DeviceInfoRequestJob(
    private val messageType: Int,
    private val client: RequestClient,
) {
    suspend fun run(): Result<Any?> = try {
        val req = SimpleRequest(messageType, decoder = DeviceInfoDecoderRef())
        Result.success(
            client.connection.newSendSession<Any?>(req).execute()
        )
    } catch (e: CancellationException) {
        // Rethrown so cancellation still propagates instead of becoming a failed Result.
        throw e
    } catch (e: Throwable) {
        // Any other error, including send or decode failures, is returned as a failure.
        Result.failure(e)
    }
}
