package securestorage

import android.app.KeyguardManager
import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.recyclerview.widget.N_2
import com.it_nomads.fluttersecurestorage.ciphers.h_2
import com.it_nomads.fluttersecurestorage.ciphers.i_2
import java.security.Key
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

/**
 * The secure storage: values in [preferences], encrypted with an AES key that is kept wrapped by
 * an RSA key of the Android keystore (the key cipher of PlatformBridge kind 12).
 */
class SecureStorage(val context: Context, val options: StorageOptions) {
    var preferences: SharedPreferences? = null
    var storageKey: Key? = null

    /** The deprecated Jetpack EncryptedSharedPreferences; the library is not part of this app. */
    fun openEncryptedPreferences(context: Context): SharedPreferences {
        throw UnsupportedOperationException("EncryptedSharedPreferences is not available")
    }

    fun hasData(preferences: SharedPreferences): Boolean = preferences.all.isNotEmpty()

    /** Unwraps the storage key (made and wrapped on first use) and tells the callback. */
    fun initializeCiphers(migrationFlags: N_2, callback: ResultCallback<Void?>) {
        try {
            val keyCipher = h_2(i_2.a[0], context).a(options)
            val keyStorageName = if (options.hasNamespace()) "FlutterSecureKeyStorage:" + options.preferencesName() else "FlutterSecureKeyStorage"
            val keyStorage = context.getSharedPreferences(keyStorageName, Context.MODE_PRIVATE)
            val wrapped = keyStorage.getString(i_2.b[0], null)
            storageKey = if (wrapped != null) {
                keyCipher.e(Base64.decode(wrapped, Base64.DEFAULT))
            } else {
                val generator = KeyGenerator.getInstance("AES")
                generator.init(128)
                val key = generator.generateKey()
                keyStorage.edit().putString(i_2.b[0], Base64.encodeToString(keyCipher.a(key), Base64.DEFAULT)).apply()
                key
            }
            callback.onSuccess(null)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    /** Encrypts the stored values: AES-GCM with the storage key (iv + data) until a migration sets another. */
    var storageCipher: StorageCipher = StorageCipher { input ->
        val iv = ByteArray(12)
        SecureRandom().nextBytes(iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, storageKey, GCMParameterSpec(128, iv))
        iv + cipher.doFinal(input)
    }

    val cipherFactory: CipherFactory get() = CipherFactory

    /** Encrypts and keeps a value (Base64). */
    fun write(key: String, value: String) {
        preferences!!.edit().putString(key, encrypt(storageCipher, value)).apply()
    }

    /** Every stored string value, decrypted unless the options keep values as they are (MessageRouter kind 1 "readAll"). */
    fun readAll(): HashMap<String, String> {
        val values = HashMap<String, String>()
        for ((key, value) in preferences!!.all) {
            if (value !is String) continue
            values[key] = if (!options.encryptedSharedPreferences || options.migrateOnAlgorithmChange)
                String(decrypt(Base64.decode(value, Base64.DEFAULT)), Charsets.UTF_8) else value
        }
        return values
    }

    /** Reverses the default storage cipher: AES-GCM with the storage key over iv (12 bytes) + data. */
    fun decrypt(input: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, storageKey, GCMParameterSpec(128, input, 0, 12))
        return cipher.doFinal(input, 12, input.size - 12)
    }

    /** Whether [method] may be retried after [error]: this storage has no recovery step, so never. */
    @Suppress("UNUSED_PARAMETER")
    fun recover(method: String, key: String?, error: Exception): Boolean = false

    /** Whether the device has a screen lock (PIN, pattern, password or biometrics). */
    fun isDeviceSecure(): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure

    /** Opens the storage for [options] (PlatformBridge kind 27) and then tells [callback]. */
    fun execute(options: StorageOptions, callback: ResultCallback<Any?>) {
        app.platform3.PlatformBridge(this, options, object : StorageCallback {
            override fun onSuccess(result: Any?) = callback.onSuccess(result)
            override fun onError(error: Exception) = callback.onError(error)
        }, 27).onSuccess(null)
    }

    /** Moves the string values of [from] (the EncryptedSharedPreferences) into [to], encrypted with [cipher]. */
    fun migrateData(from: SharedPreferences, to: SharedPreferences, cipher: StorageCipher) {
        val values = HashMap<String, String>()
        for ((key, value) in from.all) {
            if (value is String) values[key] = value
        }
        encryptAll(values, to, cipher)
        from.edit().clear().commit()
    }

    fun interface StorageCipher {
        fun encrypt(input: ByteArray): ByteArray
    }

    /** Makes the storage cipher over a cipher the user has authenticated (biometric storage). */
    object CipherFactory {
        fun createCipher(context: Context, cipher: Cipher): StorageCipher =
            StorageCipher { input -> (cipher.iv ?: ByteArray(0)) + cipher.doFinal(input) }
    }

    companion object {
        fun encrypt(cipher: StorageCipher, value: String): String =
            Base64.encodeToString(cipher.encrypt(value.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)

        /** Writes every value encrypted with [cipher]; nothing is written when one fails. */
        @JvmStatic
        fun encryptAll(values: HashMap<String, String>, preferences: SharedPreferences, cipher: StorageCipher) {
            val encrypted = values.mapValues { encrypt(cipher, it.value) }
            val editor = preferences.edit()
            for ((key, value) in encrypted) editor.putString(key, value)
            editor.commit()
        }

        /** Marks the EncryptedSharedPreferences migration done in the storage's migration flags. */
        @JvmStatic
        fun notifyMigrated(migrationFlags: N_2?) {
            (migrationFlags?.c as SharedPreferences?)?.edit()?.putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true)?.apply()
        }
    }
}
