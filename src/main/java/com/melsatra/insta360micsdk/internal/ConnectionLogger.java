package com.melsatra.insta360micsdk.internal;

/** Sink of the connection layer's log lines (GlobalLogger forwards to one). */
public interface ConnectionLogger {
    void v(String tag, String message);

    void d(String tag, String message);

    void i(String tag, String message);

    void w(String tag, String message);

    void e(String tag, String message, Throwable throwable);
}
