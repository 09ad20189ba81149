/*
 * Logger interface in which only d has to be implemented. v, i and w forward to d unchanged, and e
 * appends a space and the throwable's string form when the throwable is non-null.
 */
package com.melsatra.insta360micsdk.internal;

public interface DebugLogger {
    void d(String tag, String message);

    default void v(String tag, String message) {
        d(tag, message);
    }

    default void i(String tag, String message) {
        d(tag, message);
    }

    default void w(String tag, String message) {
        d(tag, message);
    }

    default void e(String tag, String message, Throwable throwable) {
        d(tag, throwable == null ? message : message + " " + throwable);
    }
}
