package app.audio

/**
 * A party told about SCO audio-state changes that ScoAudioReceiver receives; the tree's listeners
 * act on none of the states (see ScoAudioReceiver.onReceive).
 */
interface ScoStateListener
