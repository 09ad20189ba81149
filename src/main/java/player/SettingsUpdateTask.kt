package player

import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet

/** Tells a player listener that skip-silence was turned on or off (ActionRunnable's player branch, kind 2). */
class SettingsUpdateTask(@JvmField val enabled: Boolean, @JvmField val kind: Int) : ListenerSet.Event<Player.Listener> {
    override fun invoke(listener: Player.Listener) {
        listener.onSkipSilenceEnabledChanged(enabled)
    }
}
