/*
 * Wraps one captured JCE request so it can be checked for sensitive data and reported.
 * doRequestAnalyse decodes the request bytes as text and runs them through the base class's body
 * check. It stores the result in httpBody, which originData then exposes under "JCE_Buffer". If
 * sensitive issues are present and filterSameQuestion does not drop the task, it goes to
 * NetworkCaptureReporter as a sensitive-field report; otherwise it may only be logged in debug
 * mode.
 */
package com.tencent.qmethod.monitor.ext.traffic

import app.memory.Logger2 as Logger
import com.tencent.qmethod.monitor.PMonitor
import org.json.JSONObject

/**
 *
 * @param url 请求网络用的url
 * @param reqBody JCE请求体
 * @param requestSource 请求网络的代码位置
 * @param requestTimeMills 请求时间
 * @param isAgreeBefore 是否在用户同意之前
 * @param isBackground 是否在后台发送数据
 * @param stack 堆栈信息
 */
class NetworkCaptureCheckJCETask constructor(override val url: String,
                                             val reqBody: ByteArray,
                                             override val requestSource: String,
                                             override val requestTimeMills: Long = 0,
                                             override val isAgreeBefore: Boolean = false,
                                             override val isBackground: Boolean, override val stack: String = "") :
    NetworkCaptureBaseTask(url, requestSource, requestTimeMills, isAgreeBefore, isBackground) {

    override val isShareData: Boolean
        get() = false

    /**
     * The whole url serves as the feature key, unchanged.
     */
    override val featureUrl: String
        get() = url

    override val originData: JSONObject
        get() {
            val dataJSON = JSONObject()
            if (reqBody != null) {
                // httpBody stays null until doRequestAnalyse runs, and org.json's put with a null
                // value removes the key, so before analysis this returns an empty object.
                dataJSON.put("JCE_Buffer", httpBody)
            }
            return dataJSON
        }

    /**
     * Set only by doRequestAnalyse, from the "reqBody" entry left in bodyJSON by
     * checkRequestBodyJson.
     */
    var httpBody: String? = null

    override fun doRequestAnalyse() {
        var bodyJSON: JSONObject? = null
        if (reqBody != null) {
            bodyJSON = JSONObject()
            val dataJSON = JSONObject()
            // The bytes are decoded with the platform default charset.
            dataJSON.put("reqBody", String(reqBody))
            checkRequestBodyJson(dataJSON, bodyJSON)
            // getString throws JSONException if checkRequestBodyJson left no "reqBody" key in
            // bodyJSON.
            httpBody = bodyJSON.getString("reqBody")
        }
        try {
            if (sensitiveIssues.isNotEmpty()) {
                if (PMonitor.config.debug) {
                    Logger.d("NetworkCapture", "issueNetUrlJce = $url")
                    Logger.d(
                        "NetworkCapture",
                        "issueNetTypeJce = " + sensitiveIssues.map { it.sensitiveCategory }.joinToString()
                    )
                    Logger.d("NetworkCapture", "issueNetDataJce = $originData")
                    Logger.d("NetworkCapture", "issueNetStackJce = $stack")
                }
                // A task that filterSameQuestion flags is only logged in debug mode and returns
                // without being reported.
                if (filterSameQuestion()) {
                    if (PMonitor.config.debug) {
                        Logger.d("NetworkCapture", "issueNetUrlJce filterSameQuestion = $$uniqueString")
                    }
                    return
                }
                // 上报
                NetworkCaptureReporter.report(
                    this,
                    NetworkCaptureReporter.REPORT_TYPE_SENSITIVE_FIELD
                )
            } else if (PMonitor.config.debug) {
                // Requests without issues are logged only when debug is on and onlyPrintIssue is
                // off.
                if (!NetworkCapture.onlyPrintIssue) {
                    Logger.d("NetworkCapture", "issueNetUrlJce = $url")
                    Logger.d("NetworkCapture", "issueNetDataJce = $originData")
                    Logger.d("NetworkCapture", "issueNetStackJce = $stack")
                }
            }
        } catch (e: Exception) {
            // Exceptions from this block's logging, filtering or reporting are caught and logged
            // together with the url.
            Logger.e("NetworkCapture", "issueNetDataJce decodeFail $url", e)
        }
    }


}
