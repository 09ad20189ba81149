package store

import android.content.Context

/**
 * Token value store handed to the overseas Turing SDK; [kind] picks its preferences file, so
 * each kind keeps its own values.
 */
class CacheStore(context: Context, val kind: Int) : com.obdarel.sdk.pri_mini.TokenStore {
  private val prefs = context.getSharedPreferences("turing_store_$kind", Context.MODE_PRIVATE)

  override fun a(key: String): String? = prefs.getString(key, null)

  override fun b(key: String, value: String?) {
    prefs.edit().putString(key, value).apply()
  }
}
