// Stand-in for Bugly/QAPM's upload base (Tencent's, not served): an upload to one url, sent as a
// POST over HttpURLConnection with the headers the subclass gives.
package com.tencent.bugly.common.reporter.upload;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public abstract class QAPMUpload {
    public final URL url;

    public QAPMUpload(URL url) {
        this.url = url;
    }

    public abstract void request();

    public HttpURLConnection connectionBuilder(HashMap<String, String> headers, int connectTimeout, int readTimeout)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(connectTimeout);
        c.setReadTimeout(readTimeout);
        for (Map.Entry<String, String> e : headers.entrySet()) c.setRequestProperty(e.getKey(), e.getValue());
        return c;
    }
}
