/*
 * Gives one static call that closes any Closeable without a try/catch at the call site.
 */
package com.tencent.obdarel.sdk.base;

import java.io.Closeable;

/**
 * Closes without throwing (null is ignored).
 */
public final class CloseUtil {
    private CloseUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Only Exception is swallowed, so an Error thrown by close still propagates.
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
