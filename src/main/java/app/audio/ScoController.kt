package app.audio

import android.media.AudioManager
import app.record.RecordingSession

/**
 * Controls the SCO audio link that ScoAudioReceiver watches; ScoAudioReceiver only holds it.
 */
class ScoController(private val audioManager: AudioManager) {
    /** Ends the recording made over the link: the SCO link is stopped and SCO audio turned off. */
    fun finish(session: RecordingSession) {
        audioManager.stopBluetoothSco()
        audioManager.isBluetoothScoOn = false
    }
}
