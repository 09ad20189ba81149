/*
 * Registers the app for push with MeldaTiaManager when invoked as a Kotlin function, using
 * integrated mode when the app key is null or empty and standalone mode otherwise.
 * RegisterPushCallback takes the registration result, and in standalone mode a registration-id
 * read may also start at once. All paths share three things on the PushController: the last
 * register error code, the cached registration id and the fetching flag.
 */
package app.notify;

import android.content.Context;

import com.tencent.qcloud.tim.push.MeldaTiaManager;

import action.CapturedAction;
import app.db.SwitchLambda;
import listener.MessageListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.meldatia.bridge.FileNameBuilder;

public final class PushRegistrar implements Function0<Object> {
    public final PushController controller;
    public final Context context;
    public final int sdkAppId;
    public final String appKey;
    public final boolean skipCache;
    public final SwitchLambda baseCallback;
    public final MessageListener errorCallback;
    public final CapturedAction returnCallback;

    public PushRegistrar(PushController pushController, Context context, int sdkAppId, String appKey, boolean skipCache, SwitchLambda baseCallback, MessageListener errorCallback, CapturedAction returnCallback) {
        this.controller = pushController;
        this.context = context;
        this.sdkAppId = sdkAppId;
        this.appKey = appKey;
        this.skipCache = skipCache;
        this.baseCallback = baseCallback;
        this.errorCallback = errorCallback;
        this.returnCallback = returnCallback;
    }

    @Override
    public final Object invoke() {
        String mode;
        String key;
        PushController pushController = this.controller;
        Context applicationContext = this.context;
        int appId = this.sdkAppId;
        String identifier = this.appKey;
        boolean skipCache = this.skipCache;
        SwitchLambda baseCallback = this.baseCallback;
        MessageListener errorCallback = this.errorCallback;
        CapturedAction returnCallback = this.returnCallback;
        // Throws NullPointerException if no controller was given, before anything is logged or
        // registered.
        pushController.getClass();
        logging.PushLogger.attach(null, applicationContext);
        PushController.refreshPushChannelIfNeeded("doRegisterPush");
        // Null and "" both select integrated mode, while registerPush still gets the key exactly
        // as it was given.
        if (identifier == null) {
            key = "";
        } else {
            key = identifier;
        }
        boolean integratedMode = key.length() == 0;
        if (integratedMode) {
            mode = "im";
        } else {
            mode = "standalone";
        }

        // Reset before each registration so that a later id read judges only this attempt's error.
        pushController.lastRegisterErrCode = 0;
        FileNameBuilder.log("I", "registerPush mode=" + mode + " sdkAppId=" + appId, (Throwable) null);
        MeldaTiaManager.getInstance().registerPush(applicationContext, appId, identifier, new RegisterPushCallback(pushController, integratedMode, baseCallback, returnCallback, errorCallback));
        // In standalone mode without skipCache, a cached id ends the flow at once. Otherwise the
        // flag lets only one read start, at attempt 0 with an empty fallback.
        if (!integratedMode && !skipCache) {
            if (pushController.registrationId.length() > 0) {
                returnCallback.invoke();
            } else if (pushController.fetchingRegistrationId.compareAndSet(false, true)) {
                MeldaTiaManager.getInstance().getRegistrationID(new RegistrationIdCallback(0, returnCallback, baseCallback, pushController, "", integratedMode));
            }
        }
        return Unit.INSTANCE;
    }
}
