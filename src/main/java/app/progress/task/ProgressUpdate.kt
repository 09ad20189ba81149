package app.progress.task

import app.progress.ProgressPoster

/** One progress value, handed to its poster on the poster's handler. */
class ProgressUpdate(private val poster: ProgressPoster, private val progress: Double) : Runnable {
    override fun run() {
        poster.onProgress(progress)
    }
}
