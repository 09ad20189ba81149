/*
 * The shared INSTANCE implements DebugLogger by ignoring every debug message it receives.
 */
package com.melsatra.insta360micsdk.internal;

public final class NoOpLogger implements DebugLogger {
    public static final NoOpLogger INSTANCE = new NoOpLogger();

    @Override
    public void d(String tag, String message) {
    }
}
