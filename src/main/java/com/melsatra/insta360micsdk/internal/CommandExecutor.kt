/*
 * Opens a receive session for one request on a ProtocolClient and suspends until the matching
 * packet arrives, then returns it cast to T.
 */
package com.melsatra.insta360micsdk.internal

class CommandExecutor<T>(
    private val channel: ProtocolClient,
    private val request: SimpleRequest,
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun execute(): T {
        val session = channel.__internalNewReceiveSession(0, request)
        return session.awaitPacket(request) as T
    }
}
