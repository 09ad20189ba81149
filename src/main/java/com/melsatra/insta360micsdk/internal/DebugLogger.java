package com.melsatra.insta360micsdk.internal;

/**
 * Logging callback that takes a tag and a message.
 */
public interface DebugLogger {
    void d(String tag, String message);
}
