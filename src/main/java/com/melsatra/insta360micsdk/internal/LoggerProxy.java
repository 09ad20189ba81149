/*
 * Forwards debug log calls to one replaceable static DebugLogger. Until setDelegate is called,
 * messages go to NoOpLogger.INSTANCE.
 */
package com.melsatra.insta360micsdk.internal;

public final class LoggerProxy implements DebugLogger {
    public static final LoggerProxy INSTANCE = new LoggerProxy();

    /**
     * Static, so a replacement affects INSTANCE and every other caller at once.
     */
    public static DebugLogger delegate = NoOpLogger.INSTANCE;

    public static void setDelegate(DebugLogger delegate) {
        delegate.getClass();
        LoggerProxy.delegate = delegate;
    }

    @Override
    public void d(String tag, String message) {
        // Only the message is null-checked here. The tag is passed on as given.
        message.getClass();
        delegate.d(tag, message);
    }

}
