package app.task6

import android.content.SharedPreferences
import securestorage.ResultCallback
import securestorage.SecureStorage

/**
 * A biometric-to-biometric migration of the secure storage waiting for its second authentication
 * (MessageRouter kind 0): who is told the outcome ([f]), the storage ([g]) and the preferences the
 * values are written to again ([d]).
 */
class e_2(
    @JvmField val f: ResultCallback<Any?>,
    @JvmField val g: SecureStorage,
    @JvmField val d: SharedPreferences,
)
