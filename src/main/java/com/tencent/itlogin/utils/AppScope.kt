package com.tencent.itlogin.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.tencent.itlogin.component.ITLoginBaseActivityManager
import com.tencent.itlogin.di.Storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/** The SDK's coroutine scope: work starts on the main thread (dialogs, toasts, listeners). */
object AppScope : CoroutineScope by CoroutineScope(SupervisorJob() + Dispatchers.Main)

/** Runs blocking work (HTTP, files) off the main thread. */
fun runIO(block: () -> Unit) {
    AppScope.launch(Dispatchers.IO) { block() }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun stringResource(id: Int): String =
    ITLoginBaseActivityManager.getInstance().application.getString(id)

/** Milliseconds since the epoch as a log timestamp. */
fun Long.toFormat(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(this)

/**
 * Earlier SDK versions kept the login state in plain preferences under the bare key names; they
 * move into the md5-named (and, for the tokens, encrypted) entries of Storage, once.
 */
internal fun migrateOldData() {
    val prefs = Storage.prefs
    val old = mapOf<String, (String) -> Unit>(
        "ticketKey" to { Storage.ticket = it },
        "accessTokenKey" to { Storage.accessToken = it },
        "legacyTokenKey" to { Storage.legacyCkey = it },
        "userNameKey" to { Storage.username = it },
        "deviceIDKey" to { Storage.deviceID = it },
    )
    for ((name, store) in old) {
        val value = prefs.getString(name, null) ?: continue
        if (value.isNotEmpty()) store(value)
        prefs.edit().remove(name).apply()
    }
}
