package app.logupload

/** Orders queued uploads: two comparable runnables by their own order, anything else as equal. */
class RunnableComparator {
    @Suppress("UNCHECKED_CAST")
    fun compare(first: Runnable, second: Runnable): Int =
        if (first is Comparable<*> && second is Comparable<*>) (first as Comparable<Runnable>).compareTo(second) else 0
}
