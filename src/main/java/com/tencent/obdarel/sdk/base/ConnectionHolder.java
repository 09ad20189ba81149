/*
 * Mutable pair of an HttpURLConnection, which starts null, and a closed flag, which starts false.
 */
package com.tencent.obdarel.sdk.base;

import java.net.HttpURLConnection;

public final class ConnectionHolder {

    public HttpURLConnection connection = null;
    public boolean closed = false;
}
