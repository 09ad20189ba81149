package com.melsatra.insta360micsdk.internal

import com.melsatra.insta360micsdk.rts.RtsPacket
import com.melsatra.insta360micsdk.rts.RtsStats
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow

internal class RtsController(internal val transport: ProtocolClient, internal val config: Arbiter) {
    internal val stateFlow = MutableStateFlow(RtsStats())
    val stats: StateFlow<RtsStats> = stateFlow.asStateFlow()

    /**
     * The real-time audio packets of one stream: RTS START, keep-alive and receive run under the
     * [Arbiter] for as long as the flow is collected; RTS RESET is sent when it ends.
     */
    fun observeRts(): Flow<RtsPacket> =
        channelFlow {
            RtsSessionTask(this@RtsController).run(this)
        }

    suspend fun stopRts() {
        // Failures are logged and swallowed, so stopRts never throws to the caller.
        runCatching {
            val session = transport.newSendSession(CommandFactory.createResetRequest())
            session.execute() as Int
        }.onSuccess {
            logTagged("ACCESSORY_SDK", "RTS STOP ok")
        }.onFailure { t ->
            logTagged("ACCESSORY_SDK", "RTS STOP send failed: ${t.message}")
        }
    }

    /**
     * Unlike stopRts, errors from the send session propagate to the caller.
     */
    suspend fun queryRtsStatus(): RtsStatus {
        val session = transport.newSendSession(CommandFactory.createStopRequest())
        val statusCode = session.execute() as Int
        logTagged("ACCESSORY_SDK", "RTS status query: statusCode=$statusCode")
        return RtsStatus(statusCode)
    }
}
