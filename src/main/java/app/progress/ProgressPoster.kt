package app.progress

/** Reports progress on its handler's thread. */
interface ProgressPoster {
    val handler: Any?
    fun onProgress(progress: Double)
}
