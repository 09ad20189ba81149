package logging

import android.app.Activity
import android.content.Context
import app.meldatia.bridge.FileNameBuilder
import app.notify.PushEventListener
import com.tencent.qcloud.tim.push.MeldaTiaManager

/**
 * The push plugin's log and SDK attach: [attach] starts the MeldaTia service entry once with the
 * app context, [start] installs the engine's push listener once (clicks and messages to Dart), and
 * [log] writes one line of the push log feed.
 */
class PushLogger {
    @Volatile private var listenerInstalled = false

    @Synchronized
    fun start() {
        if (listenerInstalled) return
        MeldaTiaManager.getInstance().addPushListener(PushEventListener())
        listenerInstalled = true
        log("I", "MeldaTia listener installed", null)
    }

    companion object {
        @JvmStatic
        fun attach(activity: Activity?, context: Context) {
            FileNameBuilder.ensureSdkInitialized(activity, context)
            log("I", "MeldaTiaEntry attached (activity=${activity != null})", null)
        }

        @JvmStatic
        fun log(level: String, msg: String, t: Throwable?) = FileNameBuilder.log(level, msg, t)
    }
}
