/*
 * Limits sends through the client's send pipeline to 20 per instance, cancelling the previously
 * returned call before each new attempt and remembering the newest one.
 */
package app.http.client

import core.DateTimeParseException
import coroutines.Async
import http.engine.ActionReceiver
import http.engine.HttpClientCall
import request.HttpRequestBuilder

class SendLimitInterceptor(private val client: DateTimeParseException) : FocusState {
    private var sendCount = 0
    private var lastCall: HttpClientCall? = null

    override suspend fun intercept(request: HttpRequestBuilder): HttpClientCall {
        // Cancel the previous call, if any
        lastCall?.let { Async.cancel(it, null) }
        
        // The count is checked before it is incremented, so counts 0 to 19 pass and 20 sends
        // succeed. The 21st attempt throws, after the previous call has already been cancelled.
        if (sendCount >= 20) {
            throw ActionReceiver(
                "Max send count 20 exceeded. Consider increasing the property maxSendCount if more is required.",
                3
            )
        }
        sendCount++
        
        val result = client.sendPipeline.execute(request, request.body)
        return (result as? HttpClientCall
            ?: error("Failed to execute send pipeline. Expected [HttpClientCall], but received $result"))
            .also { lastCall = it }
    }
}
