package security

/** Takes a result for its consumer. */
interface ResultListener {
    fun consumeResult(resultCompleter: Any?)
}
