/*
 * Pairs a CRC-match flag with the start response of a file transfer.
 */
package com.melsatra.insta360micsdk.internal

internal data class DownloadResult(
    val crcMatched: Boolean,
    val startRsp: FileProcV2StartRsp
)
