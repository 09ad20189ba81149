package tasks

import app.platform3.PlatformBridge
import scheduling.HandlerScheduledTask

/** Runs a bridge's follow-up (kind 13: the scheduled task's future finished, stop the handler task). */
class BridgeRunnable(val bridge: PlatformBridge, val kind: Int) : Runnable {
    override fun run() {
        (bridge.tertiary as HandlerScheduledTask).cancel()
    }
}
