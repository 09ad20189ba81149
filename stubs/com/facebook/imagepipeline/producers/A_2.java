// Stand-in for Fresco's URL-connection network fetcher (R8 name A_2; Fresco is a React Native host
// library, not served): its clock (c) and its connection opener (a: follows up to that many redirects).
package com.facebook.imagepipeline.producers;

import android.net.Uri;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class A_2 {
    /** The fetcher's clock. */
    public interface Clock { long now(); }

    public final Clock c = android.os.SystemClock::uptimeMillis;

    /** Opens [uri]; a 3xx answer with a Location is followed while [maxRedirects] lasts. */
    public HttpURLConnection a(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        int code = connection.getResponseCode();
        if (code >= 200 && code < 300) return connection;
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        if (code >= 300 && code < 400 && location != null && maxRedirects > 0) {
            return a(Uri.parse(location), maxRedirects - 1);
        }
        throw new IOException("Image URL " + uri + " returned HTTP code " + code);
    }
}
