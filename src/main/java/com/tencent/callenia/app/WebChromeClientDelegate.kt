/*
 * Chrome callbacks reach the wrapped delegate only through the overrides below, each passing its
 * arguments unchanged and returning the delegate's answer. A callback not overridden here runs the
 * inherited WebChromeClientWrapper code instead, so one that should reach the delegate needs its
 * own forwarding override.
 */
package com.tencent.callenia.app

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import app.bridge.WebChromeClientWrapper

/**
 * Wraps a WebView's chrome client and confirms every "leave this page?" (beforeunload) dialog at
 * once; every other callback goes to the wrapped client.
 */
class WebChromeClientDelegate(val delegate: WebChromeClientWrapper) : WebChromeClientWrapper() {
    /**
     * Returning true tells WebView this client owns the dialog and will settle the result. Calling
     * confirm first lets the page unload or navigate at once, with no prompt shown.
     */
    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult): Boolean {
        result.confirm()
        return true
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) =
        delegate.onProgressChanged(view, newProgress)

    override fun onReceivedTitle(view: WebView?, title: String?) = delegate.onReceivedTitle(view, title)

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean =
        delegate.onJsAlert(view, url, message, result)

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean =
        delegate.onJsConfirm(view, url, message, result)

    /**
     * If the delegate returns true, it takes on settling result; a null result is passed through
     * as given.
     */
    override fun onJsPrompt(
        view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?,
    ): Boolean = delegate.onJsPrompt(view, url, message, defaultValue, result)

    override fun onShowFileChooser(
        webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?,
    ): Boolean = delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams)

    override fun onPermissionRequest(request: PermissionRequest?) = delegate.onPermissionRequest(request)

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean =
        delegate.onConsoleMessage(consoleMessage)
}
