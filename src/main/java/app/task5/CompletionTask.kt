package app.task5

import android.support.v4.media.CompatUtils
import app.core2.Status
import app.resource.ConfigSnapshot
import app.system.DownloadConfig
import galderel.ResListener
import kotlin.jvm.internal.Lambda

/**
 * Tells a resource listener the outcome of a load: success flag, the requested config and the
 * status wrapped in a ConfigSnapshot of the given kind; a throw from the listener is reported, not
 * propagated.
 */
class CompletionTask(
    private val listener: ResListener,
    private val isSuccess: Boolean,
    private val downloadConfig: DownloadConfig?,
    private val errorInfo: Status,
    private val kind: Int
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        CompatUtils.runUserCallbackSafely("onComplete") {
            listener.onResult(isSuccess, downloadConfig, ConfigSnapshot(errorInfo, kind))
        }
    }
}
