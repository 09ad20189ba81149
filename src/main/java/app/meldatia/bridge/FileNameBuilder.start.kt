// Start piece of FileNameBuilder.kt: the push bridge log (log / logBridge) and the constructor that
// PushController uses, while FileNameBuilder.kt (a merged class whose other variants need files of
// other parts) is still left out. The same members stand in FileNameBuilder.kt, whose logBridge
// hands the line to LogRelay.emit: the push log feed, which stands here as OrientationUtils.log.
// Delete this piece when FileNameBuilder.kt comes into the build.
package app.meldatia.bridge

import android.util.Log
import app.util3.OrientationUtils

class FileNameBuilder(@JvmField val variant: Int) {
    companion object {
        /**
         * The Dart event of a push notification: title, body and a payload holding the custom
         * content (ext, when not empty) and the fixed "xg" block with msgtype 1, as
         * CalleniaPushPlugin builds it for a click intent.
         */
        @JvmStatic
        fun buildPayload(title: String, body: String, ext: String?): Map<String, Any?> {
            val payload = mutableMapOf<String, Any?>()
            if (!ext.isNullOrEmpty()) payload["custom"] = ext
            payload["xg"] = mapOf("msgtype" to 1)
            return mapOf("title" to title, "body" to body, "payload" to payload)
        }

        /** The push code's name for [logBridge]. */
        @JvmStatic
        fun log(level: String, msg: String, t: Throwable?) = logBridge(level, msg, t)

        @JvmStatic
        fun logBridge(level: String, msg: String, t: Throwable?) {
            // Any level other than "E" or "W" logs as info. Logcat gets the Throwable only for
            // "E", but the feed appends its class and message at every level.
            if (level == "E") {
                if (t != null) Log.e("MeldaTiaBridge", msg, t) else Log.e("MeldaTiaBridge", msg)
            } else if (level == "W") {
                Log.w("MeldaTiaBridge", msg)
            } else {
                Log.i("MeldaTiaBridge", msg)
            }
            val suffix = if (t != null) " threw=" + t.javaClass.simpleName + ": " + t.message else ""
            OrientationUtils.log(level, "MeldaTiaBridge", msg + suffix)
        }
    }
}
