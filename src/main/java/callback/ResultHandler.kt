package callback

/** Takes the result of a completed request. */
interface ResultHandler {
    fun handleResult(resultCompleter: Any?)
}
