/*
 * Checked exception thrown by SessionState.throwIfChanged with the reason SESSION_CHANGED.
 */
package com.tencent.callenia.app;

/** 会话已切换信号。 */
public final class SessionChangedException extends Exception {
    public final String reason;

    public SessionChangedException(String reason) {
        this.reason = reason;
    }
}
