package state

import android.os.Handler

/**
 * A player's state kept on the looper of its handler: an update sets the state at once and posts
 * the background task, counting it as pending until the task has run (onetap/share/DispatchTask
 * opcode 11, tasks/IndexedTask kind 24).
 */
class StateHandler(@JvmField val handlerWrapper: Any) {
    @JvmField var pendingUpdates = 0
    @JvmField var state: Any? = null

    fun post(task: Runnable) {
        (handlerWrapper as ViewRegistry).handler.post(task)
    }

    fun setState(value: Int) {
        state = value
    }
}

/** The handler a state handler posts to. */
class ViewRegistry(@JvmField val handler: Handler)

/** Log tag of the state handler. */
object LogTags {
    @JvmField val tag = "StateHandler"
}
