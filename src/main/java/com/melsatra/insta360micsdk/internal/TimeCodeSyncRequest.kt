/*
 * Carries a time-code sync time and encodes it with RecordConfigCodec in the caller's byte order.
 */
package com.melsatra.insta360micsdk.internal

data class TimeCodeSyncRequest(val time: DateTime) {
    override fun toString(): String = "TimeCodeSyncRequestInfo(time=$time)"

    fun toBytes(order: ByteOrder2): ByteArray = RecordConfigCodec.encode(time, order)
}
