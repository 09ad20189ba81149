/*
 * Opens another app through custom URI schemes. The first function only checks whether a handler
 * exists for one scheme. The second function starts the other scheme, passing the device id,
 * config values, the code and the current environment as query parameters.
 */
package com.tencent.itlogin.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.tencent.itlogin.api.EnvironmentManager

object Scheme {
    const val MOA_SCHEME = "moa-itlogin3://moa"
    private const val MOA_ODC_SCHEME = "moa-odc://moa"

    /**
     * Returns true only when some installed activity resolves the odc URI. Nothing is started
     * here.
     */
    fun checkMOAODC(context: Context): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MOA_ODC_SCHEME))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        return intent.resolveActivity(context.packageManager) != null
    }

    fun open(
        context: Context,
        code: String,
        uuid: String
    ) {
        // The deviceId value is the base64 form of uuid.
        val builder = StringBuilder(MOA_SCHEME)
            .append("?")
            .append("deviceId").append("=").append(uuid.base64Encode())
            .append("&")
            .append("requestCode").append("=").append(ITLoginConfig.requestCode)
            .append("&")
            .append("scheme").append("=").append("itogin3-${partyName}")
        // This line is logged before Code and accountType are appended, so the log never contains
        // them.
        Logger2.i("open MOA Scheme", "open: $builder")
        // Values are appended as given, without URL encoding.
        builder.append("&")
            .append("Code").append("=").append(code)
            .append("&")
            .append("accountType").append("=").append(EnvironmentManager.currentEnvironment.name)

        val uri = Uri.parse(builder.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)

        // Without FLAG_ACTIVITY_NEW_TASK, Android needs an Activity context for this call.
        context.startActivity(intent)
    }
}
