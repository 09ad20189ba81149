package app.media

import androidx.media3.common.Player
import androidx.media3.common.VideoSize

/** Player event 25: tells a player listener the new video size. */
class VideoSizeEvent(@JvmField val size: VideoSize?) : (Player.Listener) -> Unit {
    override fun invoke(listener: Player.Listener) {
        listener.onVideoSizeChanged(size ?: VideoSize.UNKNOWN)
    }
}
