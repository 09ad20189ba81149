/*
 * Encrypts byte arrays with an embedded RSA public key under OAEP padding, using SHA-256 for both
 * the digest and MGF1. The key is parsed from its Base64 X.509 text on the first encryptData call
 * and cached in publicKey, while each call builds a fresh Cipher.
 */
package com.tencent.bugly.common.reporter.upload

import com.tencent.qmethod.pandoraex.monitor.e_2
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

object EncryptionUtil {

    /**
     * Null until the first encryptData call, then reused by later calls.
     */
    private var publicKey: PublicKey? = null
    private const val publicKeyText = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA68geFnp46/efYc9WoheJGk9CkL80BGx1ICZ2fmSb/z6ygAhgiNS9d/zjS2Xa1ZN1HIRoh31y2fYn5kTEmkVqyxvFyy/npNdhEbl8N56F10B6p7b8DdAD3Mt8kydC6aXi2aTU+TBQ6XDvfHPLaLPDzaFm0Szs2Dsg9y7F6fh70pOn5A+zfV+/RsSLkgRNV0KALfKPNXvqGMeKaWFNZRdHARIAy4nQ8lH8TxHC43nR0Vjb/bsU1pcifyeaDu6+i29wwvyl5ygfSVRCdHXFzT2a3IOdEoLsUODIACzN2iYEf+y6Mujy4BKARb6rw9Mdd3JUiMn6rIy2wfPqvif3TbBxnwIDAQAB"


    private fun generatePublicKey(): PublicKey {
        // Malformed Base64 or key bytes make this decode or generatePublic throw.
        val keyBytes = android.util.Base64.decode(publicKeyText, android.util.Base64.DEFAULT)
        val keySpec = X509EncodedKeySpec(keyBytes)
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
    }

    fun encryptData(data: ByteArray): ByteArray {
        if (publicKey == null) {
            publicKey = generatePublicKey()
        }
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // One OAEP block holds at most the key length in bytes minus 66 with SHA-256, so larger
        // data makes the final step throw.
        cipher.init(
            Cipher.ENCRYPT_MODE,
            publicKey,
            OAEPParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec.SHA256,
                PSource.PSpecified.DEFAULT
            )
        )
        // doFinal goes through the privacy monitor's wrapper
        return e_2.a(cipher, data)
    }

}
