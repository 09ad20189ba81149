/*
 * Two deferred download jobs that pass a URL and target path to a Downloader keyed by the
 * request's resource id. The first reports through a DynamicHolder built from the guard, callback
 * and request. The second downloads a patch and reports through a ConfigSnapshot of kind 13 that
 * wraps the task itself.
 */
package app.bravotra

import app.resource.ConfigSnapshot
import app.core.DownloadRequest
import app.core2.Status
import app.dispatch.DynamicHolder
import app.download.ProcessorChain
import app.download.ResProcessor
import app.util.GaldeRelUtils as Logger2
import app.patch.DiffInfo
import app.system.DownloadConfig
import app.task5.PatchConfig
import download.BravoTraContext
import onetap.share.Downloader

/**
 * 资源下载任务
 */
class BravoTraTask (
    val guard: DownloadGuard,
    val owner: DownloadRequest,
    val url: String,
    val path: String,
    val headers: Map<String, String>,
    val callback: (Status) -> Unit
) : () -> Unit {

    /**
     * The expected size is the resource config's fileSize, or 0 when the request has no config.
     */
    override fun invoke(): Unit {
        Downloader(owner.resId).download(
            url, path, DynamicHolder(guard, callback, owner), owner.resConfig?.fileSize ?: 0L, headers
        )
        return Unit
    }
}

/**
 * 增量下载任务
 */
class PatchDiffDownloadTask (
    val processor: ResProcessor,
    val diffInfo: DiffInfo,
    val owner: DownloadRequest,
    val downloadConfig: DownloadConfig?,
    val chain: ProcessorChain,
    val patchConfig: PatchConfig
) : () -> Unit, BravoTraContext {
    // The names the download callback (ConfigSnapshot kind 13) reads.
    override val timer get() = patchConfig
    override val pipeline get() = chain
    override val reporter get() = processor
    override val task get() = owner
    override val patch get() = diffInfo
    override val localConfig get() = downloadConfig

    /**
     * patchSize is set on the request before the download starts; res_type is empty when there is
     * no resource config, and download_type is always "2".
     */
    override fun invoke(): Unit {
        Logger2.info("Patch", "开始下载patch包：$diffInfo")
        val extraParams = linkedMapOf<String, String>()
        owner.apply {
            extraParams["res_type"] = resConfig?.resType ?: ""
            extraParams["res_id"] = resId
            extraParams["download_type"] = 2.toString()
            patchSize = diffInfo.size
            Downloader(resId).download(
                diffInfo.url, diffInfo.path,
                ConfigSnapshot(this@PatchDiffDownloadTask, 13), resConfig?.fileSize ?: 0L, extraParams.toMap()
            )
        }
        return Unit
    }
}
