/*
 * Runs one messageType request in a new send session, parsing the reply with DeviceInfoDecoderRef.
 */
package com.melsatra.insta360micsdk.internal

import java.util.concurrent.CancellationException

/** 发送设备信息请求，结果包成 [Result]；取消异常照常抛出。 */
internal class DeviceInfoRequestJob(
    private val messageType: Int,
    private val client: BindChannel,
) {
    suspend fun run(): kotlin.Result<Any?> = try {
        val req = SimpleRequest(messageType, parser = DeviceInfoDecoderRef())
        kotlin.Result.success(
            client.connection.newSendSession(req).execute()
        )
    } catch (e: CancellationException) {
        // Rethrowing keeps coroutine cancellation propagating instead of turning it into a failed
        // Result.
        throw e
    } catch (e: Throwable) {
        kotlin.Result.failure(e)
    }
}
