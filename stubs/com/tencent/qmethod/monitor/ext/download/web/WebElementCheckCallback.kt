// Stand-in for the qmethod monitor SDK's download-page check callback (not served): the host's
// WebView page hands in what it knows of the download and receives the check result
// (0 = all app-info fields shown on the page, 1 = some or none).
package com.tencent.qmethod.monitor.ext.download.web

interface WebElementCheckCallback {
    val apkDownloadUrl: String?

    val webCapture: String?

    fun hasDownloadBtn(): Boolean

    fun onCheckResult(result: Int)
}
