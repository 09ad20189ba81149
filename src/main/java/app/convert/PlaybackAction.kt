package app.convert

import app.callback.PlaybackCallback

/** A block for the UI thread; kind 1 tells the playback callback that the player was released. */
class PlaybackAction(@JvmField val callback: PlaybackCallback?, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> callback?.onReleased()
        }
    }
}
