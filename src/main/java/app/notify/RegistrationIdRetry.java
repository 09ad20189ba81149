/*
 * Runs on the controller's handler after a retry delay and issues the next getRegistrationID read.
 * It passes the callbacks, fallback id and mode through unchanged.
 */
package app.notify;

import com.tencent.qcloud.tim.push.MeldaTiaManager;

import action.CapturedAction;
import app.db.SwitchLambda;

public final class RegistrationIdRetry implements Runnable {
    public final PushController controller;
    public final String fallbackId;
    public final boolean integratedMode;
    public final int attempt;
    public final SwitchLambda baseCallback;
    public final CapturedAction returnCallback;

    public RegistrationIdRetry(int attempt, CapturedAction returnCallback, SwitchLambda baseCallback, PushController pushController, String defaultId, boolean integratedMode) {
        this.controller = pushController;
        this.fallbackId = defaultId;
        this.integratedMode = integratedMode;
        this.attempt = attempt;
        this.baseCallback = baseCallback;
        this.returnCallback = returnCallback;
    }

    @Override
    public final void run() {
        // This is the attempt that read empty, and the new callback gets attempt + 1. A retry
        // built at attempt 3 therefore produces the final read, with attempt 4.
        int i = this.attempt;
        MeldaTiaManager.getInstance().getRegistrationID(new RegistrationIdCallback(i + 1, this.returnCallback, this.baseCallback, this.controller, this.fallbackId, this.integratedMode));
    }
}
