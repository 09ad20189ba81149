package app.core

/** Replays the progress a request missed (registered late to its group) to its listener. */
class DispatchProgressTask(private val updates: ArrayList<*>, private val request: DownloadRequest) : () -> Any? {
    override fun invoke(): Any? {
        val listener = request.loadListener ?: return Unit
        for (update in updates) {
            val record = update as StatusProgress
            ProgressNotifier(listener, record.status, record.progress, 1).invoke()
        }
        return Unit
    }
}
