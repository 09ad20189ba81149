package com.tencent.callenia.app

import android.view.View
import android.webkit.WebView
import io.flutter.embedding.android.AndroidTouchProcessor
import io.flutter.plugin.platform.PlatformViewWrapper

/**
 * Binds a [WebView] to the touch processor while it is attached to a window.
 *
 * Attaching posts [attachRunnable]; detaching cancels it and clears the platform view's touch
 * listener. [release] marks the binder as released and detaches it from the view.
 */
class WebViewTouchBinder(
    @JvmField val webView: WebView,
    val leaseId: Long,
    @JvmField val touchProcessor: AndroidTouchProcessor
) : View.OnAttachStateChangeListener {
    @JvmField var released = false
    @JvmField var platformView: PlatformViewWrapper? = null
    val attachRunnable = DispatchTask(this, 1)

    /**
     * released lets the posted task and callers see that this binder must not bind again.
     */
    fun release() {
        released = true
        webView.removeCallbacks(attachRunnable)
        webView.removeOnAttachStateChangeListener(this)
        platformView?.setOnTouchListener(null)
        platformView = null
    }

    /**
     * Binding is posted rather than done inline so it runs after the attach pass finishes;
     * repeated attaches before it runs post it again.
     */
    override fun onViewAttachedToWindow(view: View) {
        webView.post(attachRunnable)
    }

    /**
     * Cancels a bind that has not run yet, so nothing stays bound to a detached view.
     */
    override fun onViewDetachedFromWindow(view: View) {
        webView.removeCallbacks(attachRunnable)
        platformView?.setOnTouchListener(null)
        platformView = null
    }
}
