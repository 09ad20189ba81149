/*
 * Handles one read of the push registration id, where attempt counts reads from zero. A usable id
 * is stored on the controller and passed to the base callback. An empty id, or one rejected as an
 * error-time value or as the bound chat account, leads to a delayed re-read through
 * RegistrationIdRetry. Retries stop after the fifth read, or at once when registration failed, and
 * the base callback then gets an empty id. Every ending clears the controller's fetching flag and
 * calls the return callback.
 */
package app.notify;

import android.os.Handler;

import com.tencent.qcloud.tim.push.MeldaTiaCallback;

import action.CapturedAction;
import app.db.SwitchLambda;
import app.meldatia.bridge.FileNameBuilder;

public final class RegistrationIdCallback extends MeldaTiaCallback {
    public final String fallbackId;
    public final PushController controller;
    public final int attempt;
    public final boolean integratedMode;
    public final SwitchLambda baseCallback;
    public final CapturedAction returnCallback;

    public RegistrationIdCallback(int attempt, CapturedAction returnCallback, SwitchLambda baseCallback, PushController pushController, String defaultId, boolean integratedMode) {
        this.fallbackId = defaultId;
        this.controller = pushController;
        this.attempt = attempt;
        this.integratedMode = integratedMode;
        this.baseCallback = baseCallback;
        this.returnCallback = returnCallback;
    }

    @Override
    public final void onError(int errCode, String errMsg, Object errData) {
        String id = (String) errData;
        // The flag is cleared first so that a later call can start a new read.
        this.controller.fetchingRegistrationId.set(false);
        FileNameBuilder.log("W", "getRegistrationID fail: errCode=" + errCode + " msg=" + errMsg + ", use fallback", (Throwable) null);
        // On error the fallback id is taken without any of the checks that onSuccess applies.
        this.controller.registrationId = this.fallbackId;
        this.baseCallback.invoke(this.fallbackId);
        this.returnCallback.invoke();
    }

    @Override
    public final void onSuccess(Object obj) {
        // Null or empty results are replaced by the fallback id, so reId is never null below.
        String reId = (String) obj;
        if (reId != null) {
            if (reId.length() <= 0) {
                reId = null;
            }
            if (reId == null) {
                reId = this.fallbackId;
            }
        } else {
            reId = this.fallbackId;
        }
        int registerErr = this.controller.lastRegisterErrCode;

        // getRegistrationID() 在两个维度都可能返回假阳性（注册失败 / 返回的是用户身份而非设备 id）
        if (reId.length() > 0 && registerErr != 0) {
            StringBuilder sb = new StringBuilder("registerPush failed (errCode=");
            sb.append(registerErr);
            sb.append("), getRegistrationID value is the engine's login identity, not a device id (attempt=");
            sb.append(this.attempt + 1);
            sb.append("), dropping it");
            FileNameBuilder.log("W", sb.toString(), (Throwable) null);
            reId = "";
        }
        String account = this.controller.boundAccount;
        // Integrated mode skips this comparison.
        if (!this.integratedMode && reId.length() > 0 && account.length() > 0 && reId.equals(account)) {
            FileNameBuilder.log("W", "getRegistrationID returned the bound chat account, not a device id (attempt=" + (this.attempt + 1) + "), dropping it", (Throwable) null);
            reId = "";
        }
        if (reId.length() <= 0) {
            // 未获取到：注册无错且未超过重读次数时延迟重读
            int retryCount = this.attempt;
            long[] retryTimes = PushController.retryDelaysMs;
            // Attempt indexes retryDelaysMs, so the array needs at least four entries. Attempts 0
            // to 3 re-read after retryDelaysMs[attempt], and attempt 4 gives up, which makes five
            // reads in all. The flag stays set during the wait, so other callers cannot start a
            // parallel read.
            if (retryCount < 4 && registerErr == 0) {
                long delayMs = retryTimes[retryCount];
                FileNameBuilder.log("W", com.huawei.hms.adapter.a_2.t("getRegistrationID returned empty, re-read in ", delayMs, "ms (") + (this.attempt + 1) + "/4)", (Throwable) null);
                Handler handler = this.controller.handler;
                String fallback = this.fallbackId;
                boolean integrated = this.integratedMode;
                int current = this.attempt;
                // The retry is built with the current attempt and raises it by one when it runs.
                handler.postDelayed(new RegistrationIdRetry(current, this.returnCallback, this.baseCallback, this.controller, fallback, integrated), delayMs);
            } else {
                this.controller.fetchingRegistrationId.set(false);
                FileNameBuilder.log("W", "getRegistrationID still empty after " + (this.attempt + 1) + " reads (registerErr=" + registerErr + ")", (Throwable) null);
                this.baseCallback.invoke("");
                this.returnCallback.invoke();
            }
        } else {
            this.controller.registrationId = reId;
            this.controller.fetchingRegistrationId.set(false);
            String scoped = this.integratedMode ? "chat-userID (integrated mode, per doc)" : "device";
            FileNameBuilder.log("I", "registrationID acquired len=" + reId.length() + " attempt=" + (this.attempt + 1) + " dimension=" + scoped, (Throwable) null);
            this.baseCallback.invoke(reId);
            this.returnCallback.invoke();
        }
    }
}
