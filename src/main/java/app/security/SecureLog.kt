package app.security

import android.util.Log

/** Log lines of the key-derivation helpers (tag and message only; no key material is logged). */
object SecureLog {
    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
