package com.melsatra.insta360micsdk.rts

/**
 * RTS capture metrics.
 */
data class RtsStats(
    val received: Int = 0,
    val duplicates: Int = 0,
    val gaps: Int = 0,
    val minSeq: Int = -1,
    val maxSeq: Int = -1,
    val bytes: Long = 0,
    val crcErrors: Int = 0,
    val receiveLeadMs: Long = 0,
)
