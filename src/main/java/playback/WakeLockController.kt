package playback

import androidx.recyclerview.widget.N_2

/** Holds the player's wake lock holder; DispatchTask kind 27 releases it on its own thread. */
class WakeLockController(@JvmField val wakeLockHolder: N_2)
