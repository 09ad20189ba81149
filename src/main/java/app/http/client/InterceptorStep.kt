package app.http.client

import http.engine.HttpClientCall
import request.HttpRequestBuilder

// Runs the interceptor with the next sender in the chain
class InterceptorStep(
    private val interceptor: suspend (FocusState, HttpRequestBuilder) -> HttpClientCall,
    private val next: FocusState
) : FocusState {
    /**
     * The interceptor receives the next step, so it decides whether and how often the chain
     * continues.
     */
    override suspend fun intercept(request: HttpRequestBuilder): HttpClientCall = interceptor(next, request)
}
