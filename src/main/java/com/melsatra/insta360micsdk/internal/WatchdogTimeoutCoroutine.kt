/*
 * Sends an abort to the device, then fails the output with TaskCancelledException. If sendAbort
 * throws, the output is left untouched.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.CompletableDeferred

internal suspend fun watchdogTimeoutCoroutine(transport: SdkCodec, address: MeetingFileId, key: ByteOrder2, output: CompletableDeferred<DownloadResult>) {
    transport.sendAbort(address, AbortReason.Unknown, key)
    output.completeExceptionally(TaskCancelledException("watchdog timeout: no DATA for ${transport.watchdogTimeoutMs}ms"))
}
