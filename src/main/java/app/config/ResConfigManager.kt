package app.config

import app.task.ActionReceiver

/** Told the result of one request (CallbackAdapter kind 0 hands it on, never null). */
fun interface ResConfigManager {
    fun onResult(result: ActionReceiver)
}
