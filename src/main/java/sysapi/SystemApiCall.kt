package sysapi

import android.content.Context
import android.provider.Settings

object SystemApiCall {
    /** Asks the system for the value named apiName (a secure setting); empty when unset. */
    @JvmStatic
    fun query(context: Context, apiName: String): String =
        Settings.Secure.getString(context.contentResolver, apiName) ?: ""
}
