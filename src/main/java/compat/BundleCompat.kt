package compat

import android.os.Bundle
import android.os.Parcelable

object BundleCompat {
    /** The parcelable under [key] (API 33's typed lookup; KeepAlivePrefs.readPrefetchOptions). */
    @JvmStatic
    fun getParcelable(bundle: Bundle, key: String): Parcelable? = bundle.getParcelable(key, Parcelable::class.java)
}
