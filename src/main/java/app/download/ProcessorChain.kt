/*
 * Runs a list of PatchTask steps one at a time against a DownloadRequest, handing this chain to
 * each step. A step that throws ends the request as failed with code 10004.
 */
package app.download

import app.core.DownloadRequest
import app.core2.Status
import app.media.ObjectWrapper
import app.util.GaldeRelUtils as Logger2

class ProcessorChain {
    val processors: ArrayList<PatchTask>
    var index = 0

    constructor() {
        // Starts at -1 so that the first proceed pre-increments it to 0 and runs the first
        // processor.
        this.index = -1
        this.processors = ArrayList()
    }

    constructor(processors: ArrayList<PatchTask>) {
        this.index = -1
        this.processors = processors
    }

    fun hasNext(): Boolean {
        return index < processors.size
    }

    fun proceed(req: DownloadRequest) {
        val i = ++index
        // Once index passes the last processor, proceed does nothing.
        if (i < processors.size) {
            val task = processors[index]

            val result = runCatching {
                task.process(req, this)
            }

            // Any exception from process is caught here. It is logged, reported with code 10004
            // through ObjectWrapper, and the request is then completed as failed.
            val exception = result.exceptionOrNull()
            if (exception != null) {
                val msg = "Proceed Exception: ${exception.message}"
                Logger2.error("ProcessorUtil", msg, exception)

                val status = Status()
                status.code = 10004
                status.message = msg

                ObjectWrapper(null, 15).reportErrorCode(status)

                val finalStatus = Status().apply { code = 10004 }
                PatchTask.completeRequests(false, req, this, finalStatus)
            }
        }
    }
}
