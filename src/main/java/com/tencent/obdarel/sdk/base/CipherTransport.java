package com.tencent.obdarel.sdk.base;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The transport of an SdkConfig: its server urls, the first one active until UrlProbeTask finds
 * the first reachable one. process POSTs a request body to the active url and hands back the
 * reply (status 0 and the body on HTTP 200, else the HTTP status); a failed connection throws.
 */
public final class CipherTransport implements RequestTransport {
    public final String[] urls;
    public volatile String activeUrl;

    public CipherTransport(String[] urls) {
        this.urls = urls;
        this.activeUrl = urls.length > 0 ? urls[0] : "";
    }

    public TransportModels.Ciphertext process(byte[] body) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(activeUrl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            if (status != 200) {
                return new TransportModels.Ciphertext(status, null);
            }
            try (InputStream in = connection.getInputStream()) {
                return new TransportModels.Ciphertext(0, in.readAllBytes());
            }
        } finally {
            connection.disconnect();
        }
    }
}
