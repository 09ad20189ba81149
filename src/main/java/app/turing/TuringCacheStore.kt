package app.turing

import android.content.Context

/** Keeps the domestic SDK's token values ("1001" token … "1005" secret) in the app's preferences. */
class TuringCacheStore(context: Context) : com.tencent.obdarel.sdk.base.TokenStore {
  private val prefs = context.getSharedPreferences("callenia_turing_cache", Context.MODE_PRIVATE)

  override fun a(key: String): String? = prefs.getString(key, null)

  override fun b(key: String, value: String?) {
    prefs.edit().putString(key, value).apply()
  }
}
