package app.broadcast

import android.content.Context
import android.content.Intent
import app.logupload.CylaZa

/** Sends the CylaZa SDK's broadcasts to the app's own processes, guarded by its permission. */
object BroadcastSender {
    @JvmStatic
    fun send(context: Context, intent: Intent) {
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent, "${context.packageName}.permission.TDOS_DIAGNOSE_BROADCAST")
    }

    /** The user id is the guid the log config and uploads are keyed by. */
    @JvmStatic
    fun updateUserId(userId: String) {
        CylaZa.setGuid(userId)
    }

    /** The intent a broadcast's string form (an intent: URI) stands for; a malformed one throws. */
    @JvmStatic
    fun fromString(name: String): Intent = Intent.parseUri(name, Intent.URI_INTENT_SCHEME)
}
