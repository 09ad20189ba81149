// Stand-in for media3's BackgroundExecutor (androidx.media3.common.util, added after the served
// 1.4.1): one shared background thread for short lookups (Logger2.getAudioManager hands its audio
// service lookup to it when called on a looper thread other than the main one).
package concurrent

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object BackgroundExecutor {
    private val executor: Executor by lazy {
        Executors.newSingleThreadExecutor { r -> Thread(r, "ExoPlayer:BackgroundExecutor").also { it.isDaemon = true } }
    }

    @JvmStatic
    fun executor(): Executor = executor
}
