// Stand-in for the qmethod monitor SDK's storage (com.tencent.qmethod.monitor.base.util, not
// served): strings, longs and JSON lists (gson) in the "qmethod_monitor" SharedPreferences; the
// context-free members use the application handed to PMonitor.init.
package com.tencent.qmethod.monitor.base.util

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser

object StorageUtil {
    private const val PREFS = "qmethod_monitor"
    private val gson = Gson()

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun readString(context: Context, key: String): String? = prefs(context).getString(key, null)

    @JvmStatic
    fun writeString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun <T> readList(context: Context?, key: String, type: Class<T>): List<T>? {
        val text = context?.let { readString(it, key) } ?: return null
        return JsonParser.parseString(text).asJsonArray.map { gson.fromJson(it, type) }
    }

    @JvmStatic
    fun writeList(context: Context, key: String, list: List<*>) {
        writeString(context, key, gson.toJson(list))
    }

    private fun appPrefs() = com.tencent.qmethod.monitor.PMonitor.getConfig().context?.let { prefs(it) }

    @JvmStatic
    fun getLongOrZero(key: String): Long = appPrefs()?.getLong(key, 0L) ?: 0L

    @JvmStatic
    fun putLong(key: String, value: Long) {
        appPrefs()?.edit()?.putLong(key, value)?.apply()
    }

    @JvmStatic
    fun getStringOrNull(key: String): String? = appPrefs()?.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String) {
        appPrefs()?.edit()?.putString(key, value)?.apply()
    }
}
