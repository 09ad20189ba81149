/*
 * Decorates an existing WebViewClient, with suppressed as the only state it adds. Page, resource,
 * history, error and scale callbacks check suppressed before forwarding. Auth, certificate, SSL,
 * Safe Browsing, form resubmission, redirect, key and request-interception callbacks are forwarded
 * whatever its value. onRenderProcessGone is the one place that sets it, and the two URL-override
 * methods consult it ahead of the delegate.
 */
package com.tencent.callenia.app

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.webkit.ClientCertRequest
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SafeBrowsingResponse
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Forwards callbacks to [delegate]. Once the renderer process is gone, page callbacks
 * are no longer forwarded and every URL load is overridden.
 */
class WebViewClientDelegate(
    val delegate: WebViewClient,
    val rendererGoneCallback: (Boolean) -> Unit,
) : WebViewClient() {
    /**
     * Starts false and is only set by onRenderProcessGone; nothing resets it, so an instance stays
     * suppressed for the rest of its life.
     */
    var suppressed = false

    override fun doUpdateVisitedHistory(
        view: WebView,
        url: String,
        isReload: Boolean,
    ) {
        if (!suppressed) {
            delegate.doUpdateVisitedHistory(view, url, isReload)
        }
    }

    override fun onFormResubmission(
        view: WebView,
        dontResend: Message,
        resend: Message,
    ) {
        // Forwarded regardless of suppressed, so the delegate still decides which of the two
        // messages is sent.
        delegate.onFormResubmission(view, dontResend, resend)
    }

    override fun onLoadResource(
        view: WebView,
        url: String,
    ) {
        if (!suppressed) {
            delegate.onLoadResource(view, url)
        }
    }

    override fun onPageCommitVisible(
        view: WebView,
        url: String,
    ) {
        if (!suppressed) {
            delegate.onPageCommitVisible(view, url)
        }
    }

    override fun onPageFinished(
        view: WebView,
        url: String,
    ) {
        if (!suppressed) {
            delegate.onPageFinished(view, url)
        }
    }

    override fun onPageStarted(
        view: WebView,
        url: String,
        icon: Bitmap?,
    ) {
        if (!suppressed) {
            delegate.onPageStarted(view, url, icon)
        }
    }

    override fun onReceivedClientCertRequest(
        view: WebView,
        request: ClientCertRequest,
    ) {
        // Forwarded regardless of suppressed, so the certificate request is still answered by the
        // delegate.
        delegate.onReceivedClientCertRequest(view, request)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        if (!suppressed) {
            delegate.onReceivedError(view, request, error)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String,
    ) {
        if (!suppressed) {
            delegate.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {
        // Forwarded regardless of suppressed, so the auth handler is still resolved by the
        // delegate.
        delegate.onReceivedHttpAuthRequest(view, handler, host, realm)
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        if (!suppressed) {
            delegate.onReceivedHttpError(view, request, errorResponse)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedLoginRequest(
        view: WebView,
        realm: String,
        account: String?,
        args: String,
    ) {
        delegate.onReceivedLoginRequest(view, realm, account, args)
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        // Forwarded regardless of suppressed, so the SSL decision stays with the delegate.
        delegate.onReceivedSslError(view, handler, error)
    }

    /**
     * Always returns true, which tells WebView the loss was handled so the app process is not
     * killed; only the first call destroys the view and notifies, later calls just return true.
     */
    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail,
    ): Boolean {
        if (!suppressed) {
            // Set before destroying the view, so any callback arriving from this point on is
            // dropped.
            suppressed = true
            ExternalLaunchHelper.destroyWebView(view)
            try {
                // didCrash distinguishes a crash from the system reclaiming the renderer; a
                // throwing callback is only logged and does not change the return value.
                rendererGoneCallback(detail.didCrash())
            } catch (error: Exception) {
                Log.w("WebViewDocument", "renderer notification unavailable", error)
            }
        }
        return true
    }

    override fun onSafeBrowsingHit(
        view: WebView,
        request: WebResourceRequest,
        threatType: Int,
        callback: SafeBrowsingResponse,
    ) {
        // Forwarded regardless of suppressed, so the delegate still answers the Safe Browsing
        // callback.
        delegate.onSafeBrowsingHit(view, request, threatType, callback)
    }

    override fun onScaleChanged(
        view: WebView,
        oldScale: Float,
        newScale: Float,
    ) {
        if (!suppressed) {
            delegate.onScaleChanged(view, oldScale, newScale)
        }
    }

    override fun onTooManyRedirects(
        view: WebView,
        cancelMsg: Message,
        continueMsg: Message,
    ) {
        delegate.onTooManyRedirects(view, cancelMsg, continueMsg)
    }

    override fun onUnhandledKeyEvent(
        view: WebView,
        event: KeyEvent,
    ) {
        delegate.onUnhandledKeyEvent(view, event)
    }

    /**
     * Request interception is not gated by suppressed and returns whatever the delegate gives.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? = delegate.shouldInterceptRequest(view, request)

    @Deprecated("Deprecated in Java")
    override fun shouldInterceptRequest(
        view: WebView,
        url: String,
    ): WebResourceResponse? = delegate.shouldInterceptRequest(view, url)

    override fun shouldOverrideKeyEvent(
        view: WebView,
        event: KeyEvent,
    ): Boolean = delegate.shouldOverrideKeyEvent(view, event)

    /**
     * Once suppressed, the delegate is not consulted and true stops the load in this view.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean = suppressed || delegate.shouldOverrideUrlLoading(view, request)

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean = suppressed || delegate.shouldOverrideUrlLoading(view, url)
}
