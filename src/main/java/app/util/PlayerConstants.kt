package app.util

/** The player's log tag. */
object PlayerConstants {
    const val TAG = "ExoPlayerImpl"
}
