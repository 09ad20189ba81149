package app.bridge

import app.completion.CompletionCallback

/** Hands the WebView start-up result on to the completion callback (kind 3). */
class StartupCallback(val callback: CompletionCallback, val kind: Int) {
    fun onSuccess() {
        callback.onComplete()
    }
}
