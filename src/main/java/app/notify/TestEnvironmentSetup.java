/*
 * Optionally switches the chat engine to its test environment before running a ServerInfoTask
 * built from the same controller, config mode, context, ids and callbacks. Without the test flag
 * the task runs directly. With the flag, the task is handed to a CallbackHandler for the
 * experimental API call, and if that call throws, the task runs directly instead.
 */
package app.notify;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMManager;

import action.CapturedAction;
import app.db.SwitchLambda;
import listener.MessageListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import support.CallbackHandler;
import app.meldatia.bridge.FileNameBuilder;

public final class TestEnvironmentSetup implements Function0<Object> {
    public final PushController controller;
    public final boolean testEnvironment;
    public final int configMode;
    public final Context context;
    public final int sdkAppId;
    public final String appKey;
    public final boolean skipCache;
    public final SwitchLambda baseCallback;
    public final MessageListener errorCallback;
    public final CapturedAction returnCallback;

    public TestEnvironmentSetup(PushController pushController, boolean testEnvironment, int configMode, Context context, int sdkAppId, String appKey, boolean skipCache, SwitchLambda baseCallback, MessageListener errorCallback, CapturedAction returnCallback) {
        this.controller = pushController;
        this.testEnvironment = testEnvironment;
        this.configMode = configMode;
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
        PushController pushController = this.controller;
        // The task is built before the branch, so the direct path, the handler and the exception
        // path all use the same instance.
        ServerInfoTask recordEvent = new ServerInfoTask(pushController, this.configMode, this.context, this.sdkAppId, this.appKey, this.skipCache, this.baseCallback, this.errorCallback, this.returnCallback);
        // Throws NullPointerException if no controller was given, before either branch runs.
        pushController.getClass();

        if (!this.testEnvironment) {
            recordEvent.invoke();
        } else {
            // Catching Throwable means that a failure to switch environments still leads to the
            // task running here, once.
            try {
                V2TIMManager.getInstance().callExperimentalAPI("setTestEnvironment", Boolean.TRUE, new CallbackHandler(recordEvent, 13));
            } catch (Throwable t) {
                FileNameBuilder.log("E", "setTestEnvironment threw, engine stays on production", t);
                recordEvent.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
