/*
 * Gathers the settings for one HTTP request: a parsed URL, headers preset to a UTF-8 JSON content
 * type, 10000 connect and read timeouts, and secure set true; HttpRequestConfig copies them.
 */
package com.obdarel.sdk.pri_mini;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class HttpRequestBuilder {

    public final URL url;
    public final HashMap headers = new HashMap();
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
    public final boolean secure;

    public HttpRequestBuilder(String url) throws MalformedURLException {
        secure = true;
        this.url = new URL(url);
        headers.put("Content-Type", "application/json; charset=utf-8");
    }

}
