// Stand-in for the carrier one-key login SDK (com.cmic.gen.sdk, its request chain; not in the tree):
// a response: its HTTP status and the Location it names.
package com.cmic.gen.sdk;

import android.text.TextUtils;

public class BindChannel {
    private final int code;
    private final String location;

    public BindChannel(int code, String location) {
        this.code = code;
        this.location = location;
    }

    public int getCode() {
        return code;
    }

    public String getLocation() {
        return location;
    }

    public boolean isRedirect() {
        return (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) && !TextUtils.isEmpty(location);
    }
}
