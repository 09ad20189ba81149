// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// a request: its url and how often it may be sent again after a failure.
package com.cmic.gen.sdk;

import android.text.TextUtils;

public class TouchDispatcher {
    private final String url;
    private final int maxRetries;
    private int retryCount;

    public TouchDispatcher(String url, int maxRetries) {
        this.url = url;
        this.maxRetries = maxRetries;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    /** Takes one retry when any is left. */
    public boolean canRetry() {
        if (retryCount >= maxRetries) {
            return false;
        }
        retryCount++;
        return true;
    }

    public int getRetryCount() {
        return retryCount;
    }
}
