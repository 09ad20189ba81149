/*
 * Replies to a Flutter Result by kind: 0 to 5 send null, 6, 7 and 9 send false, 8 sends true, and
 * every other kind sends the STAGING_FAILED error. ImageStitchTask, for one, uses kind 6 to report
 * a failed stitch.
 */
package com.tencent.callenia.app;

import io.flutter.plugin.common.MethodChannel.Result;

/** 按 kind 向 callback 回传固定结果。 */
public final class ShareResultTask implements Runnable {
    public final Result callback;
    public final int kind;

    public ShareResultTask(Result callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                callback.success(null);
                break;
            case 1:
                callback.success(null);
                break;
            case 2:
                callback.success(null);
                break;
            case 3:
                callback.success(null);
                break;
            case 4:
                callback.success(null);
                break;
            case 5:
                callback.success(null);
                break;
            case 6:
                callback.success(Boolean.FALSE);
                break;
            case 7:
                callback.success(Boolean.FALSE);
                break;
            case 8:
                callback.success(Boolean.TRUE);
                break;
            case 9:
                callback.success(Boolean.FALSE);
                break;
            default:
                // Reached for negative kinds and kinds above 9, so kind 10 reports the error while
                // kind 8 succeeds with true.
                callback.error("STAGING_FAILED", "no valid files to share", null);
                break;
        }
    }
}
