package com.melsatra.insta360micsdk.internal

class CommandExecutor(
    private val channel: ProtocolClient,
    private val request: SimpleRequest,
) {
    /**
     * Opens a session for the request and suspends until its reply packet arrives.
     */
    suspend fun execute(): Any? {
        val session = channel.__internalNewReceiveSession(0, request)
        return session.awaitPacket(request)
    }
}
