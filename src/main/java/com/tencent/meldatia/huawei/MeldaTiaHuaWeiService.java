package com.tencent.meldatia.huawei;

import com.tencent.meldatia.vivo.MeldaTiaErrorBean;
import com.tencent.meldatia.vivo.MeldaTiaLog;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.Map;

/**
 * The Huawei push plugin as a TUICore service ("TIMHuaWeiPushPlugin"): registerTIMHuaWeiPush asks the
 * Huawei adapter for a token, whose outcome comes back through callbackData to the caller's callback.
 */
public class MeldaTiaHuaWeiService implements ITUIService {
    public static final String SERVICE_NAME = "TIMHuaWeiPushPlugin";
    public static final String METHOD_REGISTER = "registerTIMHuaWeiPush";

    private static final MeldaTiaHuaWeiService INSTANCE = new MeldaTiaHuaWeiService();

    private volatile TUIServiceCallback callback;

    public static MeldaTiaHuaWeiService getInstance() {
        return INSTANCE;
    }

    /** Declared in the manifest as a provider: registers the service when the process starts. */
    public static class Initializer extends ServiceInitializer {
        @Override
        public void init(Context context) {
            TUICore.registerService(SERVICE_NAME, getInstance());
        }
    }

    @Override
    public Object onCall(String method, Map<String, Object> param, TUIServiceCallback callback) {
        if (!METHOD_REGISTER.equals(method)) {
            return null;
        }
        Object context = param == null ? null : param.get("context");
        if (!(context instanceof Context)) {
            callback.onServiceCallback(-1, "Huawei register: no context", null);
            return null;
        }
        this.callback = callback;
        MeldaTiaLog.i("MeldaTiaHuaWeiService", "register Huawei push " + MeldaTiaHuaWeiConstants.TIM_HUAWEI_PUSH_PLUGIN_VERSION);
        new MeldaTiaHuaWeiDataAdapter().registerPush((Context) context);
        return null;
    }

    /** Hands an adapter outcome to the waiting caller, once. */
    public void callbackData(MeldaTiaErrorBean bean) {
        TUIServiceCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onServiceCallback((int) bean.getCode(), bean.getMessage(), null);
        }
    }
}
