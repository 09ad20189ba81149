/*
 * Finishes a local resource load: a non-null DownloadConfig is applied to the task and reported as
 * success, with usage tracked first in load mode 1, and the wrapped callback receives whether a
 * config arrived.
 */
package app.core

import app.core2.OkStatusHolder
import app.dispatch.DynamicHolder
import galderel.ResListener
import app.system.DownloadConfig
import app.usage.ResUsageTracker

class LoadResultCallback(
    val loader: DynamicHolder,
    val task: ActionReceiver,
    val config: ResListener,
    val callback: (Any?) -> Any?
) : (Any?) -> Any? {
    override fun invoke(o1: Any?): Any? {
        val res = o1 as DownloadConfig?
        val hasRes = (res != null)
        if (hasRes) {
            val t = task
            if (t.loadMode == 1) {
                val store = loader.usageTracker as ResUsageTracker
                store.track(t.resId)
            }
            t.applyConfig(res)
            ActionReceiver.notifyResult(t, true, null, 6)
            val statusHolder = OkStatusHolder.success
            android.support.v4.media.a_2.F(config, hasRes, res, statusHolder)
        }
        // Runs for null too, so the callback hears false.
        callback(hasRes)
        return Unit
    }
}
