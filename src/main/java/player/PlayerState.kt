package player

import analytics.PlaybackEventCollector
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.common.util.Clock
import androidx.media3.common.util.ListenerSet

/**
 * What a player session keeps of its settings: whether skip-silence is on ([settingEnabled]) and the
 * player's listeners, told through media3's ListenerSet (ActionRunnable's player branch, event 23),
 * its analytics and its video output.
 */
class PlayerState {
    @JvmField var settingEnabled = false
    @JvmField val events = ListenerSet<Player.Listener>(Looper.getMainLooper(), Clock.DEFAULT) { _, _ -> }
    /** The player's analytics collector and the video output frames go to (CaptureCompletionTask kind 2). */
    @JvmField val analyticsCollector = PlaybackEventCollector(Clock.DEFAULT)
    @JvmField var videoOutput: Any? = null
}
