/*
 * Thin wrappers over JCA digests, MACs and PBKDF2. Every text input is turned into UTF-8 bytes
 * before hashing, and the string overloads feed the byte-array ones. encode and toHex turn the
 * resulting bytes into text.
 */
package crypto

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Digests, HMACs and their text forms used by the log-upload SDK (signatures, key hashes). */
object CryptoUtil {
    /** Base64 without line breaks. */
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** SHA-256 of the UTF-8 text. */
    @JvmStatic
    fun hash(text: String): ByteArray = digest("SHA-256", text.toByteArray(Charsets.UTF_8))

    /**
     * Makes a new MessageDigest per call, so calls share no state. An unknown algorithm name
     * throws from getInstance.
     */
    @JvmStatic
    fun digest(algorithm: String, data: ByteArray): ByteArray = MessageDigest.getInstance(algorithm).digest(data)

    @JvmStatic
    fun digest(algorithm: String, text: String): ByteArray = digest(algorithm, text.toByteArray(Charsets.UTF_8))

    @JvmStatic
    fun md5(text: String): ByteArray = digest("MD5", text)

    @JvmStatic
    fun hmac(algorithm: String, content: String, key: String): ByteArray =
        hmac(algorithm, content, key.toByteArray(Charsets.UTF_8))

    /**
     * The key bytes are used as they are, and the algorithm name (for example "HmacSHA256") names
     * both the key and the Mac.
     */
    @JvmStatic
    fun hmac(algorithm: String, content: String, key: ByteArray): ByteArray {
        val mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(content.toByteArray(Charsets.UTF_8))
    }

    @JvmStatic
    fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // Masking after the shift undoes sign extension. Byte 0xFF becomes int -1, shr 4 gives
            // -1, and 0xF gives 15, which is 'f', so the byte prints as "ff" in lowercase.
            sb.append(Character.forDigit((b.toInt() shr 4) and 0xF, 16))
            sb.append(Character.forDigit(b.toInt() and 0xF, 16))
        }
        return sb.toString()
    }

    /** PBKDF2 over [password] and [salt] (HMAC-SHA256 when [sha256], else HMAC-SHA1), [bits] long, 10000 rounds. */
    @JvmStatic
    fun pbkdf2(password: CharArray, salt: ByteArray, bits: Int, sha256: Boolean): ByteArray {
        val algorithm = if (sha256) "PBKDF2WithHmacSHA256" else "PBKDF2WithHmacSHA1"
        // bits is the derived key length, so 256 gives 32 bytes.
        val spec = javax.crypto.spec.PBEKeySpec(password, salt, 10000, bits)
        return javax.crypto.SecretKeyFactory.getInstance(algorithm).generateSecret(spec).encoded
    }
}
