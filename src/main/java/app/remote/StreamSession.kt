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
}
