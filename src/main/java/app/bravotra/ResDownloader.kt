package app.bravotra

import app.core.AppGlobals
import app.core.DownloadRequest
import app.core2.Status
import app.download.PatchTask
import app.task5.TaskDispatcher
import app.util.GaldeRelUtils
import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one file of a request to its save path, through the host's downloader when the hub
 * was given one, else by a plain HTTP GET; [callback] gets an OK status or the failure.
 */
class ResDownloader(val processor: PatchTask, val downloadType: Int) {

    fun download(request: DownloadRequest, url: String, savePath: String, size: Long,
                 params: Map<String, String>, callback: (Status) -> Unit) {
        GaldeRelUtils.d("ResDownloader", "Res(${request.resId}) type $downloadType $params")
        File(savePath).parentFile?.mkdirs()
        val host = AppGlobals.downloader
        if (host != null) {
            host.startDownload(url, savePath, object : IRDownload.IDownloadCallback {
                override fun onProgress(current: Long, total: Long) {}

                override fun onComplete(info: IRNetwork.ResultInfo) {
                    callback(if (info.isSuccess()) Status() else failure(2003, info.errorMessage))
                }
            })
            return
        }
        TaskDispatcher.executor.execute {
            val status = runCatching {
                val conn = URL(url).openConnection() as HttpURLConnection
                try {
                    if (conn.responseCode != 200) {
                        failure(2002, "HTTP ${conn.responseCode}")
                    } else {
                        conn.inputStream.use { input -> File(savePath).outputStream().use { input.copyTo(it) } }
                        Status()
                    }
                } finally {
                    conn.disconnect()
                }
            }.getOrElse { failure(2003, it.message) }
            callback(status)
        }
    }

    private fun failure(code: Int, message: String?): Status = Status().also {
        it.code = code
        it.message = message
    }
}
