package app.bridge

/** Computes a handler's new background state from its current one (DispatchTask kind 24). */
fun interface StateUpdate {
    fun update(state: Any?): Any?
}
