/*
 * Handles the end of a full-resolution download for one request. tracker.track() always runs
 * first. An ok Status records progress with an empty Status and the file size from config, logs
 * success and advances the ProcessorChain. Any other status is logged with its formatted error and
 * passed, with the request and chain, to the downloader's onDownloadFail.
 */
package app.download

import app.core.DownloadRequest
import app.core2.ErrorFormatter
import app.core2.Status
import app.system.DownloadConfig
import app.task5.PatchConfig
import app.util.GaldeRelUtils as Logger2

class FullResDownloadAction(
    val downloader: ResProcessor,
    val tracker: PatchConfig,
    val request: DownloadRequest,
    val config: DownloadConfig,
    val url: String,
    val localPath: String,
    val chain: ProcessorChain,
) : Function1<Status, Unit> {
    override fun invoke(errorInfo: Status) {
        val reqId = request.getRequestId()
        tracker.track()
        if (errorInfo.isOk()) {
            PatchTask.updateProgressAt(
                downloader = downloader,
                step = downloader.getErrorStep(),
                request = request,
                status = Status(),
                total = downloader.getFileSize(config),
            )
            Logger2.info(
                downloader.getLogTag(),
                "Download Full Res($reqId) Success: $url -> $localPath"
            )
            // Advancing here runs the next PatchTask. On failure the chain is passed on instead,
            // so onDownloadFail decides how processing continues.
            chain.proceed(request)
        } else {
            Logger2.warn(
                downloader.getLogTag(),
                "Download Full Res($reqId) Fail, Url: $url Err: ${ErrorFormatter.format(errorInfo)}"
            )
            downloader.onDownloadFail(request, chain, errorInfo)
        }
    }
}
