/*
 * A Runnable that completes a Flutter Result with a fixed outcome chosen by kind: 0 reports
 * UNSUPPORTED, 1 reports FAILED, and any other value reports notImplemented.
 */
package app.qq;

import io.flutter.plugin.common.MethodChannel.Result;

public final class QqFileShareCallback implements Runnable {
    public final int kind;
    public final Result result;

    public QqFileShareCallback(Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        // Each run answers the Result, and Flutter rejects a second reply to the same Result, so
        // this should run once per Result.
        switch (this.kind) {
            case 0:
                this.result.error("UNSUPPORTED", "QQ file share unsupported", null);
                return;
            case 1:
                this.result.error("FAILED", "QQ file share failed", null);
                return;
            default:
                this.result.notImplemented();
                return;
        }
    }
}
