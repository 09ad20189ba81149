/*
 * Pairs a WebView with its WebViewClientDelegate in two final fields set once by the constructor.
 */
package com.tencent.callenia.app;

import android.webkit.WebView;

/**
 * 持有 WebView 及其对应的 WebViewClientDelegate。
 */
public final class WebViewHolder {
    public final WebView webView;
    public final WebViewClientDelegate bridge;

    public WebViewHolder(WebView webView, WebViewClientDelegate bridge) {
        this.webView = webView;
        this.bridge = bridge;
    }
}
