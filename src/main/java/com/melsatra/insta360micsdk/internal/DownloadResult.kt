package com.melsatra.insta360micsdk.internal

data class DownloadResult(
    val crcMatched: Boolean,
    val startRsp: FileProcV2StartRsp
)
