// Stand-in for the qmethod monitor SDK's download-page reporter (not served): a page's check result
// is reported once per page and result; the report (base type "compliance", sub type
// "download_page") carries the page and apk urls, the scanner's result and the host's capture in
// its encoded Body, and goes out through ReporterMachine.
package com.tencent.qmethod.monitor.ext.download

import android.net.Uri
import android.webkit.WebView
import com.tencent.qmethod.monitor.base.util.NetworkUtil
import com.tencent.qmethod.monitor.report.base.reporter.ReporterMachine
import com.tencent.qmethod.monitor.report.base.reporter.builder.ReportDataBuilder
import com.tencent.qmethod.monitor.report.base.reporter.data.ReportData
import org.json.JSONObject
import java.util.Collections

object Reporter {
    private val reported = Collections.synchronizedSet(HashSet<String>())

    @JvmStatic
    fun canReport(pageUrl: String, resultUrl: String): Boolean = reported.add("$pageUrl\n$resultUrl")

    @JvmStatic
    fun report(
        webView: WebView,
        pageUrl: String,
        apkDownloadUrl: String?,
        resultJsonStringUrl: String,
        hasDownloadBtn: Boolean,
        webCapture: String?
    ) {
        val uri = Uri.parse(resultJsonStringUrl)
        val body = JSONObject()
            .put("page_url", pageUrl)
            .put("apk_url", apkDownloadUrl ?: "")
            .put("check_result", uri.getQueryParameter("checkResult")?.toIntOrNull() ?: -1)
            .put("result_json", uri.getQueryParameter("resultJson") ?: "")
            .put("has_download_btn", hasDownloadBtn)
            .put("web_capture", webCapture ?: "")
            .put("page_title", webView.title ?: "")
        val params = ReportDataBuilder.makeParam("compliance", "download_page")
        params.put(ReportDataBuilder.KEY_BODY, NetworkUtil.a2b(body.toString()))
        params.put(ReportDataBuilder.KEY_ATTRIBUTES, NetworkUtil.a2b(JSONObject().toString()))
        ReporterMachine.report(ReportData(params))
    }
}
