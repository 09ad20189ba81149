/*
 * Answers a Flutter Result with the stored string when run; every kind branch makes the same
 * success call, so kind does not change the reply.
 */
package com.tencent.callenia.app;

import io.flutter.plugin.common.MethodChannel.Result;

public final class StringResultTask implements Runnable {
    public final Result callback;
    public final String value;
    public final int kind;

    public StringResultTask(Result callback, String value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                callback.success(value);
                break;
            case 1:
                callback.success(value);
                break;
            default:
                callback.success(value);
                break;
        }
    }
}
