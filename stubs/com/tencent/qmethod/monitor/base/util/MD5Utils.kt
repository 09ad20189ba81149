// Stand-in for the qmethod monitor SDK's MD5 helper (com.tencent.qmethod.monitor.base.util, not
// served): lower-case hex MD5 digests and random salts.
package com.tencent.qmethod.monitor.base.util

import java.security.MessageDigest
import java.security.SecureRandom

object MD5Utils {
    private const val SALT_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    @JvmStatic
    fun getMD5(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun getMd5SaltString(length: Int): String =
        (1..length).map { SALT_CHARS[random.nextInt(SALT_CHARS.length)] }.joinToString("")
}
