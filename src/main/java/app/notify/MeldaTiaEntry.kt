package app.notify

import android.app.Activity
import android.content.Context

/**
 * Starts the MeldaTia push service entry once with the app context. The entry's instance is set by
 * its init, so the manifest provider's init at process start counts as that start.
 */
internal object MeldaTiaEntry {
    @JvmStatic
    @Synchronized
    fun ensureInitialized(activity: Activity?, context: Context): InitOutcome {
        if (com.tencent.qcloud.tim.push.MeldaTiaEntry.getInstance() != null) return InitOutcome()
        com.tencent.qcloud.tim.push.MeldaTiaEntry().init(context.applicationContext)
        return InitOutcome(initializedNow = true)
    }
}
