/*
 * Delivers status and progress to resource listeners: kind 0 fans out over a list of
 * ActionReceivers, building a kind 1 notifier for each one that has a loadListener, and kind 1
 * sends the update to one ResListener synchronously.
 */
package app.core

import galderel.ResListener
import app.res.hub.InitTask
import java.util.ArrayList

class ProgressNotifier(
    val target: Any?,
    val status: Int,
    val progress: Float,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val receivers = target as ArrayList<ActionReceiver>
                for (x in receivers) {
                    val listener = x.loadListener
                    if (listener == null) continue
                    ProgressNotifier(listener, status, progress, 1).invoke()
                }
            }

            else -> {
                val listener = target as ResListener
                when (status) {
                    // Statuses 6 and 3 skip onStatusUpdate, but onProgress below still fires.
                    6 -> Unit
                    3 -> Unit
                    else -> android.support.v4.media.a_2.E("onStatusUpdate($status)") { listener.onStatusUpdate(status) }
                }
                android.support.v4.media.a_2.E("onProgress($progress)") { listener.onProgress(progress) }
            }
        }
        return Unit
    }
}
