package app.task3

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.SystemClock
import com.tencent.callenia.app.PlatformShare
import io.flutter.plugin.common.MethodChannel

/**
 * Main-thread end of a file share: starts the share chooser [intent] from [activity] and answers
 * true, or false when there is no activity or nothing can show the chooser. [start] (elapsed
 * realtime) dates the whole share for the log.
 */
class UploadCallback(
    val activity: Activity?,
    val callback: MethodChannel.Result,
    val intent: Intent,
    val start: Long,
) : Runnable {
    override fun run() {
        if (activity == null) {
            PlatformShare.logWarn("shareFiles: no activity to show the chooser")
            callback.success(false)
            return
        }
        try {
            activity.startActivity(intent)
            PlatformShare.logInfo("shareFiles chooser shown after ${SystemClock.elapsedRealtime() - start}ms")
            callback.success(true)
        } catch (e: ActivityNotFoundException) {
            PlatformShare.logWarn("shareFiles: no chooser: ${e.message}")
            callback.success(false)
        }
    }
}
