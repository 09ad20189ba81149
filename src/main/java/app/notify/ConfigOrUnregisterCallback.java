/*
 * One engine callback class serves two flows, chosen by kind. Kind 0 reports setPushConfig for the
 * custom config file name held in target. Any other kind reports unRegisterPush for the
 * PushController held in target. In every branch, success and error alike log and then invoke
 * next, so the caller's continuation runs whatever the outcome. The unregister branch clears the
 * cached registrationId and releases fetchingRegistrationId on both outcomes, so a later
 * registration starts a fresh id lookup.
 */
package app.notify;

import com.tencent.qcloud.tim.push.MeldaTiaCallback;

import app.meldatia.bridge.FileNameBuilder;
import kotlin.jvm.functions.Function0;

public final class ConfigOrUnregisterCallback extends MeldaTiaCallback {
    public final Object target;
    public final Function0 next;
    public final int kind;

    /**
     * target must be a String when i is 0 and a PushController otherwise, because both callbacks
     * cast it that way; any other pairing throws ClassCastException.
     */
    public ConfigOrUnregisterCallback(Object obj, Function0 bindAction, int i) {
        this.kind = i;
        this.target = obj;
        this.next = bindAction;
    }

    @Override
    public final void onError(int errCode, String errMsg, Object errData) {
        int i = this.kind;
        Function0 bindAction = this.next;
        Object obj = this.target;
        switch (i) {
            case 0:
                FileNameBuilder.log("E", "setPushConfig customConfigFile=" + ((String) obj) + " fail errCode=" + errCode + " msg=" + errMsg + ", vendor certs may belong to the other environment", (Throwable) null);
                bindAction.invoke();
                return;
            default:
                PushController pushController = (PushController) obj;
                // An empty string marks the id as not fetched. Clearing the flag lets the
                // compareAndSet in PushRegistrar or RegisterPushCallback start a new
                // getRegistrationID chain.
                pushController.registrationId = "";
                pushController.fetchingRegistrationId.set(false);
                FileNameBuilder.log("E", "unRegisterPush fail: errCode=" + errCode + " msg=" + errMsg, (Throwable) null);
                bindAction.invoke();
                return;
        }
    }

    @Override
    public final void onSuccess(Object successData) {
        int i = this.kind;
        Function0 bindAction = this.next;
        Object obj = this.target;
        switch (i) {
            case 0:
                FileNameBuilder.log("I", "setPushConfig customConfigFile=" + ((String) obj) + " ok", (Throwable) null);
                bindAction.invoke();
                return;
            default:
                PushController pushController = (PushController) obj;
                pushController.registrationId = "";
                pushController.fetchingRegistrationId.set(false);
                FileNameBuilder.log("I", "unRegisterPush success", (Throwable) null);
                bindAction.invoke();
                return;
        }
    }
}
