package android.support.v4.media

import android.support.v4.media.CompatUtils.Companion.doUserCompleteCallback
import app.core2.Status
import app.system.DownloadConfig
import galderel.ResListener

/** R8 outline: a load's outcome to its listener (CompatUtils.doUserCompleteCallback). */
fun notifyListener(listener: ResListener, isSuccess: Boolean, config: DownloadConfig?, status: Status) {
    listener.doUserCompleteCallback(isSuccess, config, status)
}
