package audiosink

import android.media.AudioTrack

/** The sink's audio track. */
class AudioTrackWrapper(val audioTrack: AudioTrack)
