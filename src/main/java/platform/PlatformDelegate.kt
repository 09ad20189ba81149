package platform

/** Where an operation's result or error goes (Logger2 forwards both to its delegate). */
interface PlatformDelegate {
    fun forwardResult(result: Any?)

    fun forwardError(reason: Any?, error: String)
}
