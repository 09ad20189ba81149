package app.remote

import app.task2.DispatchTask

class StreamSession(
    val id: String,
    val live: Boolean
) {
    /**
     * Mutable state, written by whoever holds this session; nothing here synchronizes it.
     */
    var pendingCallback: DispatchTask? = null
    var paused: Boolean = false
    var closed: Boolean = false

    /** A user (monitor) query, as DispatchTask names it. */
    val monitoring: Boolean get() = live

    val observationId: String get() = id

    val streamId: String get() = id

    /** The query completed or timed out (DispatchTask's name for closed). */
    var finished: Boolean
        get() = closed
        set(value) {
            closed = value
        }

    /** The query timed out (DispatchTask's name for paused). */
    var timedOut: Boolean
        get() = paused
        set(value) {
            paused = value
        }
}
