package app.completion

/** Told when the WebView start-up has finished. */
fun interface CompletionCallback {
    fun onComplete()
}
