package com.tencent.callenia.app

import android.app.Activity
import android.content.Intent
import android.os.Build

/**
 * Tells which app sent a chat-records share: WeChat ("wechat") or WeCom ("wecom"), each only for
 * its own FROM_CHAT_RECORDS_COPY flag. The caller is the package (and uid) the system says
 * launched the activity (API 34+), else the referrer; any other caller gets no source.
 */
object ChatRecordsCaller {
    data class Verdict(val source: String?, val pkg: String?, val uid: Int)

    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val WECOM_PACKAGE = "com.tencent.wework"

    @JvmStatic
    fun verify(activity: Activity, intent: Intent): Verdict {
        var pkg: String? = null
        var uid = -1
        if (Build.VERSION.SDK_INT >= 34) {
            pkg = activity.launchedFromPackage
            uid = activity.launchedFromUid
        }
        if (pkg == null) {
            val referrer = activity.referrer
            if (referrer != null && referrer.scheme == "android-app") pkg = referrer.host
        }
        val source = when {
            pkg == WECHAT_PACKAGE && intent.getBooleanExtra("com.tencent.mm.intent.extra.FROM_CHAT_RECORDS_COPY", false) -> "wechat"
            pkg == WECOM_PACKAGE && intent.getBooleanExtra("com.tencent.wework.intent.extra.FROM_CHAT_RECORDS_COPY", false) -> "wecom"
            else -> null
        }
        return Verdict(source, pkg, uid)
    }
}
