package futures

/** Attaches a completer to a task; returns a tag describing it. */
fun interface FutureResolver {
    fun scheduleTask(task: Completer): Any
}
