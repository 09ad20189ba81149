package com.tencent.obdarel.sdk.base;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Tries the transport's urls in order and makes the first that answers (any HTTP status within
 * 3 s) the active one; with none answering the active url stays.
 */
public final class UrlProbeTask implements Runnable {
    private final CipherTransport transport;

    public UrlProbeTask(CipherTransport transport) {
        this.transport = transport;
    }

    @Override
    public void run() {
        for (String url : transport.urls) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.setRequestMethod("HEAD");
                connection.getResponseCode();
                transport.activeUrl = url;
                return;
            } catch (Exception ignored) {
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
