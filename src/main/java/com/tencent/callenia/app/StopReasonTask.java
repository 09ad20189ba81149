/*
 * Calls settle on an ExternalOpenSuspendWaiter with a reason chosen by kind: stopped for 0,
 * pause-timeout for 1, settle-timeout for every other kind.
 */
package com.tencent.callenia.app;

public final class StopReasonTask implements Runnable {
    public final ExternalOpenSuspendWaiter listener;
    public final int kind;

    public StopReasonTask(ExternalOpenSuspendWaiter listener, int kind) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                listener.settle("stopped");
                break;
            case 1:
                listener.settle("pause-timeout");
                break;
            default:
                listener.settle("settle-timeout");
                break;
        }
    }
}
