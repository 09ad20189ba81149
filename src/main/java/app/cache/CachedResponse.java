/*
 * Holds one cached entry: key, MIME type, content Uri, size in bytes and header map, all fixed at
 * construction, with the header map kept by reference.
 */
package app.cache;

import android.net.Uri;

import java.util.HashMap;

public final class CachedResponse {
    public final String key;
    public final String mimeType;
    public final Uri uri;
    public final long sizeBytes;
    public final HashMap headers;

    public CachedResponse(final String key, final String mimeType, final Uri uri,
                          final long sizeBytes, final HashMap headers) {
        this.key = key;
        this.mimeType = mimeType;
        this.uri = uri;
        this.sizeBytes = sizeBytes;
        this.headers = headers;
    }
}
