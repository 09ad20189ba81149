/*
 * Forwards every frame from the client's frame flow into the channel, and completes output once
 * the flow subscription is active. send suspends while the channel is full.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.onSubscription

internal suspend fun meetingFlowCollector(transport: SdkCodec, output: CompletableDeferred<Unit>, packets: Channel<Frame>) {
    transport.client.getFrameFlow()
        .onSubscription { output.complete(Unit) }
        .collect { packets.send(it) }
}
