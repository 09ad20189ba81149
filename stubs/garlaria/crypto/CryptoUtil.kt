// Stand-in for the GarlaRia SDK's response cipher (the maker's, not served): AES-CBC with PKCS#5
// padding, the 16-byte IV in front of the cipher text.
package garlaria.crypto

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {
    @JvmStatic
    fun aesDecrypt(data: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, 16))
        return cipher.doFinal(data, 16, data.size - 16)
    }
}
