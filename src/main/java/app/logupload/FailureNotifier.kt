package app.logupload

import com.tencent.cylaza.protocol.UploadListener

/** Tells an upload listener that its task failed with the uploader's [status]. */
internal class FailureNotifier(private val listener: UploadListener, private val status: Int) : Runnable {
    override fun run() {
        listener.onFailure(status)
    }
}
