/*
 * Answers a Flutter Result with the stored boolean when run; every kind branch makes the same
 * success call, so kind does not change what the caller receives.
 */
package com.tencent.callenia.app;

import io.flutter.plugin.common.MethodChannel.Result;

/** 把布尔结果回调给 callback（由主线程 Handler 投递）。 */
public final class BooleanCallbackTask implements Runnable {
    public final int kind;
    public final Result callback;
    public final boolean result;

    /**
     * ImageStitchTask builds it with kind 0 and the stitch outcome.
     */
    public BooleanCallbackTask(Result callback, boolean result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                callback.success(result);
                break;
            case 1:
                callback.success(result);
                break;
            default:
                callback.success(result);
                break;
        }
    }
}
