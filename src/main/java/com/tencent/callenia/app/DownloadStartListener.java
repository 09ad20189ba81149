package com.tencent.callenia.app;

import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import collections.MapUtils;
import core.Pair2;
import messaging.NativeChannel;

/**
 * WebView 下载监听器：把下载 url 与推测的文件名通过 channel 交给 Flutter 侧处理。
 */
public final class DownloadStartListener implements DownloadListener {
    public final NativeChannel channel;

    public DownloadStartListener(NativeChannel channel) {
        this.channel = channel;
    }

    /**
     * userAgent and contentLength are not forwarded; only url and the guessed name reach Flutter.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The name is guessed from the URL, the Content-Disposition header and the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
        // No result callback is passed, so Flutter's reply is ignored.
        channel.invokeMethod("onDownloadStart", MapUtils.fromPairs(new Pair2[] {
            new Pair2("url", url),
            new Pair2("fileName", fileName)}), null);
    }
}
