/*
 * Callback for an operation that reports progress, fails with an integer code, or succeeds with a
 * string.
 */
package com.melsatra.insta360micsdk.internal;

public interface StringResultCallback {
    void onFail(int i);

    void onProgress(float f);

    void onSuccess(String str);
}
