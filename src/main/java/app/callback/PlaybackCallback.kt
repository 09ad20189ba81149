package app.callback

/** Told when a PCM player has been released (DispatchTask kind 28). */
fun interface PlaybackCallback {
    fun onReleased()
}
