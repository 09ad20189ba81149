/*
 * Receives Bluetooth SCO audio state broadcasts and branches on the connected and disconnected
 * states, walking the listener set in each branch. The filter is built once, at construction, and
 * matches only the SCO state update action. Its other fields are never read or written by the
 * receive path.
 */
package app.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import app.audio.ScoController
import app.audio.ScoStateListener
import java.util.HashSet

/**
 * SCO音频广播接收
 */
class ScoAudioReceiver(val context: Context) : BroadcastReceiver() {
    val scoFilter: IntentFilter = IntentFilter()
    val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    val listeners = HashSet<ScoStateListener>()
    val pendingListeners = HashSet<ScoStateListener>()
    var scoConnected = false
    var scoController: ScoController? = null

    init {
        scoFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast with no state extra yields -1, which matches neither branch, so it is
        // ignored. Other states, such as connecting or error, fall through the same way.
        when (intent.getIntExtra(
            AudioManager.EXTRA_SCO_AUDIO_STATE,
            -1
        )) {
            AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                for (listener in listeners) {
                    // listeners take no action on this state
                }
            }

            AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                for (listener in listeners) {
                    // listeners take no action on this state
                }
            }
        }
    }
}
