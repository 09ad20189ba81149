// Stand-in for the qmethod monitor SDK's report sender (not served): on the reporter thread each
// report's params are POSTed as JSON to its host (PMonitorNetwork). A report whose strategy asks for
// caching and that fails is kept (onCached) and sent again after the next report that succeeds.
package com.tencent.qmethod.monitor.report.base.reporter

import android.os.Handler
import com.tencent.qmethod.monitor.base.thread.ThreadManager
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

object ReporterMachine : IReporter {
    private val handler = Handler(ThreadManager.REPORTER_LOOPER)
    private val ids = AtomicInteger()
    private val cached = ArrayList<Pair<ReportData, IReporter.ReportCallback?>>()

    override fun report(data: ReportData, callback: IReporter.ReportCallback?): Boolean {
        if (data.dbId == 0) {
            data.dbId = ids.incrementAndGet()
        }
        return handler.post { send(data, callback) }
    }

    /** Sends ahead of the reports already queued. */
    fun reportNow(data: ReportData, callback: IReporter.ReportCallback?): Boolean {
        if (data.dbId == 0) {
            data.dbId = ids.incrementAndGet()
        }
        return handler.postAtFrontOfQueue { send(data, callback) }
    }

    private fun send(data: ReportData, callback: IReporter.ReportCallback?) {
        val (code, message) = post(data)
        if (code in 200..299) {
            callback?.onSuccess(data.dbId)
            val retry = ArrayList(cached)
            cached.clear()
            retry.forEach { (d, c) -> send(d, c) }
            return
        }
        callback?.onFailure(code, message, data.dbId)
        if (data.reportStrategy.needCache) {
            cached.add(data to callback)
            callback?.onCached()
        }
    }

    private fun post(data: ReportData): Pair<Int, String> {
        if (data.host.isEmpty()) {
            return -1 to "no report host"
        }
        return try {
            val connection = URL(data.host).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(data.params.toString().toByteArray(Charsets.UTF_8)) }
                connection.responseCode to (connection.responseMessage ?: "")
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            -1 to (e.message ?: e.javaClass.simpleName)
        }
    }
}
