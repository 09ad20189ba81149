package com.melsatra.insta360micsdk.internal

internal class CommandExecutor(
    private val channel: VendorCharChannel,
    private val request: DataBuffer,
) {
    /**
     * Opens a session for the request and suspends until its reply packet arrives.
     */
    suspend fun execute(): DataBuffer {
        val session = channel.newProtocolSession(0, request)
        return session.awaitPacket(request)
    }
}
