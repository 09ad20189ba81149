package playback

import android.os.Handler

/** Posts work to the looper of [androidHandler]. */
class LooperHandler(@JvmField val androidHandler: Handler) {
    fun post(task: Runnable): Boolean = androidHandler.post(task)
}
