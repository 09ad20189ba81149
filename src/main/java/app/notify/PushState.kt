package app.notify

/** Process-wide push state: whether the MeldaTia push listener is installed. */
object PushState {
    @Volatile
    @JvmField
    var listenerInstalled: Boolean = false
}
