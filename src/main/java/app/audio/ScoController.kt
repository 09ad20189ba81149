package app.audio

/**
 * Controls the SCO audio link that ScoAudioReceiver watches; ScoAudioReceiver only holds it.
 */
class ScoController
