package app.logupload

import com.tencent.cylaza.protocol.UploadListener

/**
 * Tells an upload listener one outcome, posted to the main thread: 3 started, 1 finished,
 * 0 rate limited, 2 finish report failed, 4 same task already queued, 5 no network.
 */
internal class ResultNotifier(private val listener: UploadListener, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> listener.onStart()
            1 -> listener.onSuccess()
            0 -> listener.onFailure(UploadListener.STATUS_LIMITED)
            2 -> listener.onFailure(UploadListener.STATUS_FINISH_FAILED)
            4 -> listener.onFailure(UploadListener.STATUS_TASK_EXISTS)
            else -> listener.onFailure(UploadListener.STATUS_NO_NETWORK)
        }
    }
}
