/*
 * Exposes one promise-based method to JS that encrypts a UTF-8 string with an RSA public key given
 * as PEM text. The key goes through stripPem, base64 decoding and an X.509 spec into a Cipher, and
 * every failure rejects the promise.
 */
package com.evlenia.sdk.rsa

import android.util.Base64
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.regex.Pattern
import javax.crypto.Cipher

/**
 * Native RSA/ECB/PKCS1Padding encryption with a PEM public key (base64 output).
 */
@ReactModule(name = OneidRSAModule.NAME)
class OneidRSAModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = NAME

  /**
   * Only the "PUBLIC KEY" markers are removed. A PEM with other markers, such as "RSA PUBLIC KEY",
   * keeps them, so decoding or key parsing fails and the call rejects.
   */
  private fun stripPem(pem: String): String =
    pem
      .replace("-----BEGIN PUBLIC KEY-----", "")
      .replace("-----END PUBLIC KEY-----", "")
      .replace("\\s".toRegex(), "")

  @ReactMethod
  fun encrypt(data: String, publicKey: String, promise: Promise) {
    try {
      val keyBytes = Base64.decode(stripPem(publicKey), Base64.DEFAULT)
      val keySpec = X509EncodedKeySpec(keyBytes)
      val kf = KeyFactory.getInstance("RSA")
      val pubKey = kf.generatePublic(keySpec)
      val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
      cipher.init(Cipher.ENCRYPT_MODE, pubKey)
      // PKCS#1 v1.5 padding caps the input at the key size in bytes minus 11, so a 2048-bit key
      // takes at most 245 UTF-8 bytes. Longer data makes doFinal throw, and the promise is
      // rejected.
      val encrypted = cipher.doFinal(data.toByteArray(Charsets.UTF_8))
      promise.resolve(Base64.encodeToString(encrypted, Base64.NO_WRAP))
    } catch (e: Exception) {
      promise.reject(
        "oneid_rsa_encrypt_failed",
        e.message ?: "RSA 加密失败",
        e,
      )
    }
  }

  companion object {
    const val NAME = "OneidRSA"
  }
}
