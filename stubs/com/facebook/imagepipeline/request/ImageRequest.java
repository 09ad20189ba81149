// Stand-in for Fresco's image request (com.facebook.imagepipeline.request.ImageRequest; Fresco is a
// React Native host library, not served here): the disk-cache choice and dynamic cache id that the
// app's cache selection reads.
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {
    /** Which disk cache a request is stored in. */
    public enum CacheChoice { SMALL, DEFAULT, DYNAMIC }

    private final Uri sourceUri;
    private final CacheChoice cacheChoice;
    private final String diskCacheId;

    public ImageRequest(Uri sourceUri, CacheChoice cacheChoice, String diskCacheId) {
        this.sourceUri = sourceUri;
        this.cacheChoice = cacheChoice;
        this.diskCacheId = diskCacheId;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public CacheChoice getCacheChoice() {
        return cacheChoice;
    }

    public String getDiskCacheId() {
        return diskCacheId;
    }
}
