/*
 * Injects a scanning script into a WebView page and handles the result that the script sends back
 * through a custom-scheme URL. The caller first runs injectJSMonitor, then passes each URL the
 * page loads to checkAndHandlePrivacyJsb. A matching URL has its checkResult reduced to 0 or 1 for
 * the callback, and then, if Reporter allows it, the result is reported with the callback's
 * download data.
 */
package com.tencent.qmethod.monitor.ext.download.web

import app.memory.Logger2

import android.net.Uri
import android.text.TextUtils
import android.webkit.WebView

import com.tencent.qmethod.monitor.ext.download.Reporter

object WebElementChecker {
    private const val TAG = "WebElementChecker"

    /**
     * Must match the prefix that the injected script writes into the iframe src, or results are
     * never recognised.
     */
    private const val SCHEME_PREFIX = "downloadmonitor://"

    @JvmStatic
    fun injectJSMonitor(webView: WebView) {
        // The script checks the body text every 300 ms, but only after the DOM's children have
        // changed, or once after 1000 ms if MutationObserver is missing. Five or more found fields
        // give 0, one to four give 2, and none gives 1. A result of 0 or 2 is sent at once, and
        // after 5000 ms an empty object is sent instead, giving 1.
        webView.loadUrl(JSCmd)
    }

    /**
     * Returns true only for URLs with the element-check prefix, which are handled here; any other
     * URL returns false and is left to the caller.
     */
    @JvmStatic
    fun checkAndHandlePrivacyJsb(webView: WebView, url: String, webElementCheckCallback: WebElementCheckCallback): Boolean {
        // url: downloadmonitor://elementCheck/1?checkResult={0|1|2}&resultJson=...
        if (url.startsWith("${SCHEME_PREFIX}elementCheck/1?")) {
            dealWithCheckResult(webView, url, webElementCheckCallback)
            return true
        }
        return false
    }

    /**
     * 处理页面检查结果
     * @param webView 当前页面的 WebView
     * @param schemeUrl 检查Scheme的url
     */
    private fun dealWithCheckResult(webView: WebView, schemeUrl: String,
                                    webElementCheckCallback: WebElementCheckCallback) {
        val uri = Uri.parse(schemeUrl)
        val checkResult = uri.getQueryParameter("checkResult")
        // A missing or empty checkResult ends handling with no callback and no report.
        if (checkResult == null || TextUtils.isEmpty(checkResult)) {
            return
        }

        // 检查结果：0-所有字段都有信息；1-所有字段都没有信息；2-部分字段有信息
        val hasAllInfo = checkResult.toInt() == 0

        // A non-numeric checkResult throws NumberFormatException above, outside the try below.
        // Only 0 maps to 0, so checkResult=2 (partial info) calls onCheckResult(1).
        if (hasAllInfo) {
            webElementCheckCallback.onCheckResult(0)
        } else {
            webElementCheckCallback.onCheckResult(1)
        }

        // A null WebView url becomes the text "null" through the template.
        val curPageUrl = "${webView.url}"
        // The report comes after the callback, and only when Reporter.canReport accepts this page
        // and scheme URL pair.
        if (Reporter.canReport(curPageUrl, schemeUrl)) {
            // 上报结果
            try {
                Reporter.report(
                    webView, curPageUrl, apkDownloadUrl = webElementCheckCallback.apkDownloadUrl,
                    resultJsonStringUrl = schemeUrl,
                    hasDownloadBtn = webElementCheckCallback.hasDownloadBtn(),
                    webCapture = webElementCheckCallback.webCapture
                )
            } catch (e: Throwable) {
                // Any Throwable from reporting is logged and swallowed, so the method still
                // returns normally.
                Logger2.e(TAG, "dealWithCheckResult error", e)
            }
        }
    }

    /**
     * 注入页面的检测脚本：扫描页面文本中的应用信息字段，页面变化时重新扫描，
     * 命中或超时后通过 iframe 加载 downloadmonitor:// scheme 回传结果。
     */
    val JSCmd: String
        get() = "javascript:!function(){var n,t=function(){return t=Object.assign||function(n){for(var t,e=1,a=arguments.length;e<a;e++){for(var r in t=arguments[e]){Object.prototype.hasOwnProperty.call(t,r)&&(n[r]=t[r])}}return n},t.apply(this,arguments)};!function(n){n[n.HasAllInfo=0]=\"HasAllInfo\",n[n.HasNoInfo=1]=\"HasNoInfo\",n[n.HasPartialInfo=2]=\"HasPartialInfo\"}(n||(n={}));var e;function a(t){var e=Object.values(t);return e.length>=5?n.HasAllInfo:e.length>0?n.HasPartialInfo:n.HasNoInfo}var r={name:/(\u5e94\u7528\u540d\u79f0|\u5e94\u7528(?=[:\uff1a]))[:\uff1a]?[\\s\\b\\t]*([\\w\\-.0-9a-zA-Z\\u4e00-\\u9fa5]*)?(?:\\s|\\b|\\t|\\n|\$)*?/gi,version:/(\u7248\u672c\u53f7|\u7248\u672c(?=[:\uff1a]))[:\uff1a]?[\\s\\b\\t]*([\\w\\-.0-9a-zA-Z\\u4e00-\\u9fa5]*)?(?:\\s|\\b|\\t|\\n|\$)*?/gi,developer:/(\u5f00\u53d1\u5546|\u5f00\u53d1\u8005)[:\uff1a]?[\\s\\b\\t]*([\\w\\-.0-9a-zA-Z\\u4e00-\\u9fa5]*)?(?:\\s|\\b|\\t|\\n|\$)*?/gi,game:/(\u8fd0\u8425\u5546)[:\uff1a]?[\\s\\b\\t]*([\\w\\-.0-9a-zA-Z\\u4e00-\\u9fa5]*)?(?:\\s|\\b|\\t|\\n|\$)*?/gi,privacy:/(\u9690\u79c1\u653f\u7b56)[:\uff1a]?[\\s\\b\\t]*([\\w\\-.0-9a-zA-Z\\u4e00-\\u9fa5]*)?(?:\\s|\\b|\\t|\\n|\$)*?/gi,authority:/(\u6743\u9650\u8be6\u60c5|\u5e94\u7528\u6743\u9650)[:\uff1a]?[\\s\\b\\t]*([\\w\\-.0-9a-zA-Z\\u4e00-\\u9fa5]*)?(?:\\s|\\b|\\t|\\n|\$)*?/gi};var o=0,u=Date.now()+5000,i=null,c=!1;var s,l,f,v;function b(n){n&&n.disconnect()}function d(){o+=1}s=function(){var n=document.body.textContent||document.body.innerText||\"\",e=Object.values(r).map((function(t){return function(n){var t=n.documentText,e=n.reg,a={},r=e.exec(t);if(!r){return{}}var o=r[1],u=r[2];return o&&(a[o]=u||\"\"),a}({documentText:n,reg:t})})).reduce((function(n,e){return t(t({},n),e)}));return e},l=document.body,f=function(n){e||((e=document.createElement(\"iframe\")).style.display=\"none\",document.body.appendChild(e)),e.src=\"downloadmonitor://elementCheck/1?checkResult=\".concat(a(n),\"&resultJson=\").concat(JSON.stringify(n))},v=function(n){if(MutationObserver){var t=new MutationObserver(d);return t.observe(n,{attributes:!1,characterData:!1,childList:!0,subtree:!0}),o+=1,t}return setTimeout((function(){d()}),1000),null}(l),i=setInterval((function(){if(c){i&&(clearInterval(i),b(v))}else{if(Date.now()>=u&&(clearInterval(i),b(v),c=!0,f({})),o){o=0;var t=s(),e=a(t);return e===n.HasAllInfo||e===n.HasPartialInfo?(clearInterval(i),b(v),c=!0,void f(t)):void 0}}}),300)}();"
}
