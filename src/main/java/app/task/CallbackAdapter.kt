/*
 * Delivers one callback value in one of three ways chosen by kind: to a ResConfigManager, to every
 * reply queued under a string key, or straight on to a wrapped CallbackHolder.
 */
package app.task

import app.config.ResConfigManager
import app.pool.CallbackHolder

class CallbackAdapter(
    var target: Any?,
    val kind: Int
) : CallbackHolder {

    /**
     * Creates kind 2 with no target, so accept throws NullPointerException until target is
     * assigned.
     */
    constructor() : this(null, 2)

    override fun accept(t: Any?) {
        when (kind) {
            0 -> {
                // A null result is delivered as ActionReceiver(-3) instead.
                val result = t as ActionReceiver?
                (target as ResConfigManager).onResult(result ?: ActionReceiver(-3))
            }

            1 -> {
                val result = t as ActionReceiver?
                val list = synchronized(RequestRegistry.lock) {
                    val replies = RequestRegistry.pendingReplies
                    val pending = replies.get(target as String) as ArrayList<*>? ?: return
                    replies.remove(target as String)
                    pending
                }
                for (i in list.indices) { // 回调所有
                    (list[i] as CallbackHolder).accept(result)
                }
            }

            else -> (target as CallbackHolder? ?: throw NullPointerException("Listener is not set."))
                .accept(t)
        }


    }

}
