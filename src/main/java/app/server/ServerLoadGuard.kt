package app.server

import app.core.DownloadRequest

/** Tells whether the resource server is busy for a request; a forced pull is exempt. */
fun interface ServerLoadGuard {
    fun isBusy(request: DownloadRequest): Boolean

    companion object {
        @JvmStatic
        fun isExempt(request: DownloadRequest): Boolean = request.forceRefresh
    }
}
