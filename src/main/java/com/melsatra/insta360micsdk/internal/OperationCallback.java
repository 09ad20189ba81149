/*
 * Callback for an operation that reports fractional progress, success, or failure with an integer
 * code.
 */
package com.melsatra.insta360micsdk.internal;

public interface OperationCallback {
    void onFail(int i);

    void onProgress(float f);

    void onSuccess();
}
