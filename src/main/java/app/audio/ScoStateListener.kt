package app.audio

/**
 * A party told about SCO audio-state changes that ScoAudioReceiver receives; the tree's listeners
 * act on none of the states (see ScoAudioReceiver.onReceive).
 */
interface ScoStateListener {
    /** The SCO link's controller, which finishes a recording made over the link (SettleLambda kind 4). */
    val controller: ScoController?
}
