package app.bravotra

import app.core.DownloadRequest
import app.core2.Status
import app.download.PatchTask
import app.task5.TaskDispatcher
import app.util.GaldeRelUtils
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads one file of a request to its save path by an HTTP GET on the hub's worker pool;
 * [callback] gets an OK status or the failure (2002: HTTP status, 2003: I/O).
 */
class ResDownloader(val processor: PatchTask, val downloadType: Int) {

    fun download(request: DownloadRequest, url: String, savePath: String, size: Long,
                 params: Map<String, String>, callback: (Status) -> Unit) {
        GaldeRelUtils.d("ResDownloader", "Res(${request.resId}) type $downloadType size $size $params")
        TaskDispatcher.executor.execute {
            val status = runCatching {
                File(savePath).parentFile?.mkdirs()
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
