package com.tencent.itlogin.utils

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Lower-case hex md5 of the UTF-8 bytes (preference entry names). */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

fun String.base64Encode(): String = Base64.encodeToString(toByteArray(), Base64.NO_WRAP or Base64.URL_SAFE)

private fun aesKey(key: String) = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.toByteArray()), "AES")

/** AES-GCM under a key made from the SHA-256 of [key]; the result is base64 of nonce and cipher text. */
fun String.encrypt(key: String): String {
    val nonce = ByteArray(12).also { SecureRandom().nextBytes(it) }
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), GCMParameterSpec(128, nonce))
    return Base64.encodeToString(nonce + cipher.doFinal(toByteArray()), Base64.NO_WRAP)
}

/** Reverses encrypt; a value that does not decrypt under [key] reads as "". */
fun String.decrypt(key: String): String = try {
    val bytes = Base64.decode(this, Base64.NO_WRAP)
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    cipher.init(Cipher.DECRYPT_MODE, aesKey(key), GCMParameterSpec(128, bytes, 0, 12))
    String(cipher.doFinal(bytes, 12, bytes.size - 12))
} catch (e: Exception) {
    ""
}
