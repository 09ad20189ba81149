package com.tencent.meldatia.honor;

import com.tencent.meldatia.vivo.MeldaTiaErrorBean;
import com.tencent.meldatia.vivo.MeldaTiaLog;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.Map;

/**
 * The Honor push plugin as a TUICore service ("TIMHonorPushPlugin"): registerTIMHonorPush asks the
 * Honor adapter for a token, whose outcome comes back through callbackData to the caller's callback.
 */
public class MeldaTiaHonorService implements ITUIService {
    public static final String SERVICE_NAME = "TIMHonorPushPlugin";
    public static final String METHOD_REGISTER = "registerTIMHonorPush";

    private static final MeldaTiaHonorService INSTANCE = new MeldaTiaHonorService();

    private volatile TUIServiceCallback callback;

    public static MeldaTiaHonorService getInstance() {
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
            callback.onServiceCallback(-1, "Honor register: no context", null);
            return null;
        }
        this.callback = callback;
        MeldaTiaLog.i("MeldaTiaHonorService", "register Honor push " + MeldaTiaHonorConstants.TIM_HONOR_PUSH_PLUGIN_VERSION);
        new MeldaTiaHonorDataAdapter().registerPush((Context) context);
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
