/*
 * Waits on the transport state flow for the first value that is not ConnectedState, logs it, then
 * fails the shared channel with TransferLinkLostException.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first

/** 传输层一离开 Connected 就立即结束会话。 */
internal class LinkLostMonitor(
    private val session: MeetingFileSender,
    private val channel: CompletableDeferred<RealTimeEndResult>,
) {
    suspend fun run() {
        session.client.transport.state.first { it !is ConnectedState }
        logTagged(
            "ACCESSORY_SDK",
            "realtime link lost: transport left Connected, end session now",
        )
        // Has no effect if another party has already completed the channel.
        channel.completeExceptionally(TransferLinkLostException())
    }
}
