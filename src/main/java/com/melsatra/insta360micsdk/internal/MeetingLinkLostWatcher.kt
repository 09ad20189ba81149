/*
 * Suspends on the transport state until it is anything other than ConnectedState, then logs and
 * fails the download's output with TransferLinkLostException. It never completes the output
 * normally.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first

internal suspend fun meetingLinkLostWatcher(transport: SdkCodec, output: CompletableDeferred<DownloadResult>) {
    val connectionState = transport.client.transport.state
    // Suspends until the transport is no longer connected.
    connectionState.first { it !is ConnectedState }
    logTagged("ACCESSORY_SDK", "meeting download link lost: transport left Connected, end session now")
    output.completeExceptionally(TransferLinkLostException())
}
