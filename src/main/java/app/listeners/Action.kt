package app.listeners

/** Run on each notified subscriber's value (TaskRunner selector 2). */
fun interface Action {
    operator fun invoke(value: Any?)
}
