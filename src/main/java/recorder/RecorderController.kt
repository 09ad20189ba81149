package recorder

import recording.RecordingMode

/**
 * The recorder's owner and its interruption state (ClosureDispatcher kind 14: the client-silenced
 * signal pauses a recording and resumes it when the interruption ends).
 */
class RecorderController(@JvmField val logger: Logger) {
    /** A line logger. */
    fun interface Logger {
        fun log(line: String)
    }

    /** What can be paused and resumed. */
    interface Recorder {
        fun isPaused(): Boolean

        fun pause()

        fun resume()
    }

    /** The session's settings. */
    class Session(@JvmField val mode: RecordingMode)

    /** The recorder's interruption state; read and changed under its own lock. */
    class State {
        @JvmField
        var owner: Any? = null

        @JvmField
        var interrupted: Boolean = false

        @JvmField
        var resumable: Boolean = true

        @JvmField
        var stateKind: StateKind = StateKind.NONE

        @JvmField
        var reason: InterruptionReason = InterruptionReason.NONE
    }

    @JvmField
    var ownerToken: Any? = null

    @JvmField
    var clientSilenced: Boolean = false

    @JvmField
    var interruptionRecorder: Recorder? = null

    @JvmField
    var recordingSession: Session? = null

    @JvmField
    val recorderState: State = State()
}
