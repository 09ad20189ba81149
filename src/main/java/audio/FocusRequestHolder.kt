package audio

import android.media.AudioManager

/**
 * An audio focus request's listener, told of focus changes on the request's own handler
 * (onetap/share/DispatchTask opcode 3 is the posted call).
 */
class FocusRequestHolder(@JvmField val listener: AudioManager.OnAudioFocusChangeListener)
