// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore, not served): the service registry through which
// the push core reaches its vendor plugins: a call goes to the service registered under the name.
package com.tencent.qcloud.tuicore;

import android.util.Log;

import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TUICore {
    private static final Map<String, ITUIService> SERVICES = new ConcurrentHashMap<>();
    private static final Map<String, java.util.List<ITUINotification>> EVENTS = new ConcurrentHashMap<>();

    private TUICore() {
    }

    public static void registerService(String serviceName, ITUIService service) {
        if (serviceName == null || serviceName.isEmpty() || service == null) {
            return;
        }
        SERVICES.put(serviceName, service);
    }

    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        return callService(serviceName, method, param, null);
    }

    public static Object callService(String serviceName, String method, Map<String, Object> param,
                                     TUIServiceCallback callback) {
        ITUIService service = SERVICES.get(serviceName);
        if (service == null) {
            Log.w("TUICore", "callService: no service " + serviceName);
            return null;
        }
        return callback == null ? service.onCall(method, param) : service.onCall(method, param, callback);
    }

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        EVENTS.computeIfAbsent(key + "#" + subKey, k -> new java.util.concurrent.CopyOnWriteArrayList<>())
                .add(notification);
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        java.util.List<ITUINotification> list = EVENTS.get(key + "#" + subKey);
        if (list != null) {
            for (ITUINotification n : list) {
                n.onNotifyEvent(key, subKey, param);
            }
        }
    }
}
