/*
 * Pairs a raw RTS status code with whether transmission is active.
 */
package com.melsatra.insta360micsdk.rts

data class RtsStatus(val statusCode: Int, val isTransmitting: Boolean)
