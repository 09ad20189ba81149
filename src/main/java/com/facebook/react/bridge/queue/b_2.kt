package com.facebook.react.bridge.queue

import app.messaging.ExecutorMessageHandler
import runtime.dispatch.DispatchTask

/**
 * R8 name of a merged runnable; kind 26 drains an [ExecutorMessageHandler]: one drain at a time
 * (its `scheduled` flag) runs the queued tasks in order; a task queued while the flag is being
 * cleared is picked up by the check after it.
 */
class b_2(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            26 -> {
                val handler = target as ExecutorMessageHandler
                while (handler.scheduled.compareAndSet(false, true)) {
                    try {
                        while (true) {
                            val task = handler.pendingMessages.poll() as DispatchTask? ?: break
                            task.run()
                        }
                    } finally {
                        handler.scheduled.set(false)
                    }
                    if (handler.pendingMessages.isEmpty()) break
                }
            }
        }
    }
}
