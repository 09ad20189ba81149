package com.melsatra.insta360micsdk.internal

/**
 * One request/response exchange of a [ProtocolClient] under a session [id]: [awaitPacket] sends
 * the request and suspends until the matching response is parsed.
 */
class ReceiveSession(
    private val client: ProtocolClient,
    val id: Int,
    private val owner: ProtocolClient,
) {
    suspend fun awaitPacket(request: SimpleRequest): Any? = client.awaitResponse(request)
}
