/*
 * Freezes an HttpRequestBuilder's values into final fields; the headers map is the builder's own
 * object, so headers added to the builder afterwards still appear here.
 */
package com.obdarel.sdk.pri_mini;

import java.net.URL;
import java.util.HashMap;

public final class HttpRequestConfig {
    public final URL url;
    public final HashMap headers;
    public final int connectTimeout;
    public final int readTimeout;
    public final boolean secure;

    public HttpRequestConfig(HttpRequestBuilder b) {
        url = b.url;
        headers = b.headers;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        secure = b.secure;
    }
}
