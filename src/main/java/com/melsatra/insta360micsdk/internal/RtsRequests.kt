package com.melsatra.insta360micsdk.internal

import kotlin.time.Duration.Companion.seconds

/**
 * Requests of the real-time audio stream (RTS) commands; each answers with a status code, 0 for
 * success.
 */
internal object RtsRequests {
    private val statusOf: (Int, ByteArray, ResponseMeta) -> Any? = { status, _, _ -> status }

    /** Starts the stream (RTS START). */
    fun createPingRequest() = SimpleRequest(RtsStartCommand.INSTANCE.code, parser = statusOf, callTimeout = 5.seconds)

    /** Keep-alive sent while the stream runs (RTS KEEP). */
    fun createSyncRequest() = SimpleRequest(RtsKeepCommand.INSTANCE.code, parser = statusOf, callTimeout = 15.seconds)

    /** Ends the stream (RTS RESET). */
    fun createResetRequest() = SimpleRequest(RtsResetCommand.INSTANCE.code, parser = statusOf, callTimeout = 10.seconds)

    /** Asks whether the device supports the stream (RTS STATUS). */
    fun createStatusRequest() = SimpleRequest(RtsStatusCommand.INSTANCE.code, parser = statusOf, callTimeout = 10.seconds)
}
