package com.melsatra.insta360micsdk.internal;

/**
 * Logging callback that takes a tag and a message.
 */
public interface DebugLogger {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
