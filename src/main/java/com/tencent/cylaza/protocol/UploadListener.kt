package com.tencent.cylaza.protocol

/** Follows one upload task; called on the main thread of the host process. */
interface UploadListener {
    fun onStart()

    /** Percent of the parts uploaded, 0..100. */
    fun onProgress(progress: Int)

    fun onSuccess()

    /** [status]: a failure status of the uploader (see [UploadListener.Companion]). */
    fun onFailure(status: Int)

    companion object {
        const val STATUS_LIMITED = -1
        const val STATUS_FINISH_FAILED = 6
        const val STATUS_TASK_EXISTS = 7
        const val STATUS_NO_NETWORK = 8
        const val STATUS_NOT_HOST = 9
    }
}
