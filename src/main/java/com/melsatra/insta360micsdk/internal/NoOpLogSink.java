/*
 * Discards every log call. The shared INSTANCE implements each ConnectionLogger level, and the
 * error method also ignores its Throwable, so logging through it has no effect.
 */
package com.melsatra.insta360micsdk.internal;

public final class NoOpLogSink implements ConnectionLogger {
    public static final NoOpLogSink INSTANCE = new NoOpLogSink();

    @Override
    public void v(String tag, String message) {
    }

    @Override
    public void i(String tag, String message) {
    }

    @Override
    public void d(String tag, String message) {
    }

    @Override
    public void w(String tag, String message) {
    }

    @Override
    public void e(String tag, String message, Throwable error) {
    }
}
