package com.melsatra.insta360micsdk.internal

/** What a response parser learns besides status and body: the frame's seq and the command code. */
data class ResponseMeta(
    val seq: Int,
    val cmd: Int,
)
