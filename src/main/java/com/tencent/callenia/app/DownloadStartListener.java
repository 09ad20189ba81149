/*
 * Passes each WebView download to Flutter as an onDownloadStart call with the url and a file name
 * that URLUtil guesses from the url, Content-Disposition and MIME type.
 */
package com.tencent.callenia.app;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import io.flutter.plugin.common.MethodChannel;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * WebView 下载监听器：把下载 url 与推测的文件名通过 channel 交给 Flutter 侧处理。
 */
public final class DownloadStartListener implements DownloadListener {
    public final MethodChannel channel;

    public DownloadStartListener(MethodChannel channel) {
        this.channel = channel;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // User agent and content length are not sent, and the null result handler means any reply
        // from Flutter is ignored.
        channel.invokeMethod("onDownloadStart", MapsKt.mapOf(new Pair[] {
            new Pair("url", url),
            new Pair("fileName", fileName)}), null);
    }
}
