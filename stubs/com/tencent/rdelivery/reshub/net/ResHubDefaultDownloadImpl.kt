// Stand-in for the resource-hub SDK's default downloader (the maker's, not served): the RAFT
// download service the host hands to GaldeRelCenter.init. Each download is an HTTP GET on its own
// thread, the body written to the save path with its progress; a status other than 200 is an HTTP
// error, an exception a network error, a cancelled task a cancel. (KeepAliveLogger.downloadImpl is
// typed with it.)
package com.tencent.rdelivery.reshub.net

import com.tencent.raft.standard.net.IRDownload
import com.tencent.raft.standard.net.IRNetwork
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class ResHubDefaultDownloadImpl : IRDownload {
    override fun startDownload(url: String, savePath: String, callback: IRDownload.IDownloadCallback): IRDownload.IRDownloadTask {
        var cancelled = false
        val task = IRDownload.IRDownloadTask { cancelled = true }
        Thread({
            val result = try {
                val conn = URL(url).openConnection() as HttpURLConnection
                try {
                    if (conn.responseCode != 200) {
                        IRNetwork.ResultInfo(IRNetwork.ResultInfo.ErrorType.HTTP_ERROR, conn.responseCode, "HTTP ${conn.responseCode}")
                    } else {
                        val total = conn.contentLengthLong
                        File(savePath).parentFile?.mkdirs()
                        conn.inputStream.use { input ->
                            File(savePath).outputStream().use { out ->
                                val buffer = ByteArray(8192)
                                var done = 0L
                                while (!cancelled) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    out.write(buffer, 0, n)
                                    done += n
                                    callback.onProgress(done, total)
                                }
                            }
                        }
                        if (cancelled) IRNetwork.ResultInfo(IRNetwork.ResultInfo.ErrorType.CANCELED, 0, "cancelled")
                        else IRNetwork.ResultInfo()
                    }
                } finally {
                    conn.disconnect()
                }
            } catch (e: Exception) {
                IRNetwork.ResultInfo(IRNetwork.ResultInfo.ErrorType.NETWORK_ERROR, 0, e.toString())
            }
            callback.onComplete(result)
        }, "reshub-download").start()
        return task
    }
}
