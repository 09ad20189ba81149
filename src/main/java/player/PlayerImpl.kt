package player

import android.os.Looper
import androidx.media3.common.util.Clock

/** The player as its device-id listener sees it: its clock and playback looper. */
class PlayerImpl(val clock: Clock, val playbackLooper: Looper)
