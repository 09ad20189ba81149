/*
 * Carries a response status, raw body bytes and parse context, with one shared FACTORY.
 */
package com.melsatra.insta360micsdk.internal

data class GeneralCommandData(
    val status: Int,
    val body: ByteArray,
    val meta: ParseContext
) {
    companion object {
        @JvmField
        val FACTORY = ResponseFactory()
    }
}
