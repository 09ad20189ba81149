package app.notify

import android.app.Activity
import android.content.Context

/** Starts the MeldaTia push service entry once with the app context. */
internal object MeldaTiaEntry {
    @Volatile
    private var initialized = false

    @JvmStatic
    @Synchronized
    fun ensureInitialized(activity: Activity?, context: Context): InitOutcome {
        if (initialized) return InitOutcome()
        com.tencent.qcloud.tim.push.MeldaTiaEntry.getInstance()?.init(context.applicationContext)
        initialized = true
        return InitOutcome(initializedNow = true)
    }
}
