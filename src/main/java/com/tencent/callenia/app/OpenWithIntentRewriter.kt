package com.tencent.callenia.app

import android.content.ContentResolver
import android.content.Intent

/**
 * "Open with" (ACTION_VIEW of a file or content URI) is handed to Flutter the way a share is: the
 * intent becomes ACTION_SEND with the URI as EXTRA_STREAM and its MIME type. URIs that point into
 * the app's own data are left alone.
 */
object OpenWithIntentRewriter {
    @JvmStatic
    fun rewriteIntent(activity: MainActivity, intent: Intent?) {
        if (intent == null || intent.action != Intent.ACTION_VIEW) return
        val uri = intent.data ?: return
        if (uri.scheme != ContentResolver.SCHEME_CONTENT && uri.scheme != ContentResolver.SCHEME_FILE) return
        if (ExternalLaunchHelper.isIllegalUri(activity, uri)) return
        val type = intent.type ?: runCatching { activity.contentResolver.getType(uri) }.getOrNull()
        intent.action = Intent.ACTION_SEND
        intent.setDataAndType(null, type)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
    }
}
