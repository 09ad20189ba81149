/*
 * Receives the outcome of registerPush. A failure is recorded on the controller and reported
 * through the error callback, and then the return callback runs. A success hands over to the
 * registration-id read and uses the success data as its fallback id.
 */
package app.notify;

import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.MeldaTiaManager;

import action.CapturedAction;
import app.db.SwitchLambda;
import listener.MessageListener;
import app.meldatia.bridge.FileNameBuilder;

public final class RegisterPushCallback extends MeldaTiaCallback {
    public final PushController controller;
    public final boolean integratedMode;
    public final SwitchLambda baseCallback;
    public final CapturedAction returnCallback;
    public final MessageListener errorCallback;

    public RegisterPushCallback(PushController pushController, boolean integratedMode, SwitchLambda baseCallback, CapturedAction returnCallback, MessageListener errorCallback) {
        this.controller = pushController;
        this.integratedMode = integratedMode;
        this.baseCallback = baseCallback;
        this.returnCallback = returnCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void onError(int errCode, String errMsg, Object errData) {
        // Zero is stored as -1 so a failure is never confused with the 0 that means no error. For
        // example, errCode 0 with any message records -1.
        this.controller.lastRegisterErrCode = errCode != 0 ? errCode : -1;
        FileNameBuilder.log("E", com.huawei.hms.adapter.a_2.k(errCode, "registerPush fail: errCode=", " msg=", errMsg), (Throwable) null);

        // A null message is passed on as an empty string.
        this.errorCallback.invoke(errCode, errMsg == null ? "" : errMsg);
        this.returnCallback.invoke();
    }

    @Override
    public final void onSuccess(Object resultData) {
        String successResult;
        PushController pushController = this.controller;
        boolean integratedMode = this.integratedMode;
        SwitchLambda baseCallback = this.baseCallback;
        CapturedAction returnCallback = this.returnCallback;
        String str;
        // The success data becomes text through toString, with null turned into an empty string,
        // so successResult is never null.
        if (resultData != null) {
            str = resultData.toString();
        } else {
            str = null;
        }
        if (str == null) {
            successResult = "";
        } else {
            successResult = str;
        }
        FileNameBuilder.log("I", "registerPush success data=".concat(successResult), (Throwable) null);
        // An id already held by the controller ends the flow. If another read is in flight,
        // compareAndSet fails and neither callback is called from here.
        if (pushController.registrationId.length() > 0) {
            returnCallback.invoke();
        } else if (pushController.fetchingRegistrationId.compareAndSet(false, true)) {
            MeldaTiaManager.getInstance().getRegistrationID(new RegistrationIdCallback(0, returnCallback, baseCallback, pushController, successResult, integratedMode));
        }
    }
}
