package com.obdarel.sdk.pri_mini;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The overseas report transport: POSTs a request body to its url (code 0 and the body on HTTP
 * 200, else the HTTP status); a failed connection throws.
 */
public final class ConfigModel {
    public final String url;

    public ConfigModel(String url) {
        this.url = url;
    }

    public TransportResult send(byte[] body) throws java.io.IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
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
                return new TransportResult(status, null);
            }
            try (InputStream in = connection.getInputStream()) {
                return new TransportResult(0, in.readAllBytes());
            }
        } finally {
            connection.disconnect();
        }
    }
}
