package tasks

import bridge.IntStateUpdater
import state.StateHandler

/**
 * A task picked by kind. Kind 24: the background half of a state handler's update (posted by
 * onetap/share/DispatchTask opcode 11): it applies the update and the update is no longer pending.
 */
class IndexedTask(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val arg: Any?) : Runnable {
    override fun run() {
        when (kind) {
            24 -> {
                val handler = target as StateHandler
                handler.setState((arg as IntStateUpdater).value)
                handler.pendingUpdates--
            }
        }
    }
}
