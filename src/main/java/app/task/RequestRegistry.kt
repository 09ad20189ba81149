package app.task

import app.pool.CallbackHolder

/** The callers waiting for one request's result, by request key (CallbackAdapter kind 1 answers them once). */
object RequestRegistry {
    @JvmField
    val lock = Any()

    @JvmField
    val pendingReplies = HashMap<String, ArrayList<CallbackHolder>>()
}
