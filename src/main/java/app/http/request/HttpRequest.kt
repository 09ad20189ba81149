package app.http.request

import app.http.client.TimeoutConfig

/**
 * An HTTP request as the client engine sends it (the shape of ktor's HttpRequestData that
 * KeepAliveUtils.executeWithTimeoutHandling reads): its URL and its timeout settings, if any.
 */
class HttpRequest(val url: Any, private val timeout: TimeoutConfig?) {
    fun getTimeoutCapability(): TimeoutConfig? = timeout
}
