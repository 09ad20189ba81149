package adapters

import android.content.SharedPreferences
import androidx.recyclerview.widget.N_2
import securestorage.ResultCallback
import securestorage.SecureStorage
import securestorage.StorageCallback

/**
 * Moves the values of the deprecated EncryptedSharedPreferences into the cipher storage once its
 * ciphers are ready (kind 8), marks the migration done and tells the storage's callback.
 */
class MigrationCallback(
    val storage: SecureStorage,
    val encryptedPreferences: SharedPreferences,
    val legacyPreferences: SharedPreferences,
    val migrationFlags: N_2,
    val callback: StorageCallback,
    val kind: Int
) : ResultCallback<Void?> {
    override fun onSuccess(result: Void?) {
        try {
            storage.preferences = legacyPreferences
            for ((key, value) in encryptedPreferences.all) {
                if (value is String) storage.write(key, value)
            }
            encryptedPreferences.edit().clear().apply()
            (migrationFlags.c as SharedPreferences).edit().putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true).apply()
            callback.onSuccess(null)
        } catch (e: Exception) {
            callback.onError(e)
        }
    }

    override fun onError(error: Exception) {
        callback.onError(error)
    }
}
