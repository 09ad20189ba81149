/*
 * Sends one gap retransmit request starting one past the counter, so counter 9 gives start 10.
 */
package com.melsatra.insta360micsdk.internal

import kotlin.jvm.internal.Ref

internal suspend fun retransmitRequestCoroutine(transport: SdkCodec, receivedSet: SparsePartsStore, seq: Int, total: Int, key: ByteOrder2, counter: Ref.IntRef) {
    transport.sendRetransRanges(receivedSet, seq, total, key, counter.element + 1)
}
