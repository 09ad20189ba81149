package com.tencent.itlogin.utils

/**
 * The three dot-separated parts of a JWT (header.payload.signature). The SDK swaps the signature
 * part between the up and down key of a domain (CipherSuite.exchangeValue).
 */
object JWT {
    private val part = Regex("^[A-Za-z0-9_-]+$")

    fun isJWT(token: String): Boolean {
        val parts = token.split('.')
        return parts.size == 3 && parts.all { it.matches(part) }
    }

    /** The signature part, or "" when the value is no JWT. */
    fun extractSignature(token: String): String = if (isJWT(token)) token.substringAfterLast('.') else ""

    fun replaceSignature(token: String, signature: String): String = token.substringBeforeLast('.') + "." + signature
}
