/*
 * Describes an HTTP request: a URL parsed once, output enabled, a header map preset to a JSON
 * UTF-8 content type, and 10-second connect and read timeouts.
 */
package com.tencent.obdarel.sdk.base;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class JsonHttpRequest {

    public final URL url;
    public final boolean doOutput = true;
    public final HashMap headers = new HashMap();
    public int connectTimeout = 10000;
    public int readTimeout = 10000;

    /**
     * Throws MalformedURLException when the string is not a valid URL, so no request object is
     * ever built with a bad URL.
     */
    public JsonHttpRequest(String str) throws MalformedURLException {
        this.url = new URL(str);
        this.headers.put("Content-Type", "application/json; charset=utf-8");
    }
}
