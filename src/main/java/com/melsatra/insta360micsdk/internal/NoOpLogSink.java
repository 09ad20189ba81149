package com.melsatra.insta360micsdk.internal;

/**
 * Discards every log level, including the error throwable.
 */
public final class NoOpLogSink implements LogSink {
    public static final NoOpLogSink INSTANCE = new NoOpLogSink();

    @Override
    public void info(String tag, String message) {
    }

    @Override
    public void debug(String tag, String message) {
    }

    @Override
    public void warn(String tag, String message) {
    }

    @Override
    public void error(String tag, String message, Throwable error) {
    }
}
