/*
 * Sends every log call through one shared sink. The INSTANCE singleton forwards each level to the
 * static delegate, which starts as NoOpLogSink.INSTANCE and can be swapped with setDelegate, so
 * callers keep one reference while the output changes.
 */
package com.melsatra.insta360micsdk.internal;

public final class GlobalLogger implements ConnectionLogger {
    public static final GlobalLogger INSTANCE = new GlobalLogger();
    public static ConnectionLogger delegate = NoOpLogSink.INSTANCE;

    /**
     * Replaces the sink for all later calls made through INSTANCE. Passing null makes each later
     * forward throw NullPointerException.
     */
    public static void setDelegate(ConnectionLogger sink) {
        GlobalLogger.delegate = sink;
    }

    @Override
    public final void v(String tag, String msg) {
        // The delegate is read again on every call, so a swap takes effect on the next message.
        delegate.v(tag, msg);
    }

    @Override
    public final void d(String tag, String msg) {
        delegate.d(tag, msg);
    }

    @Override
    public final void e(String tag, String msg, Throwable throwable) {
        delegate.e(tag, msg, throwable);
    }

    @Override
    public final void i(String tag, String msg) {
        delegate.i(tag, msg);
    }

    @Override
    public final void w(String tag, String msg) {
        delegate.w(tag, msg);
    }
}
