// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore, not served): a service registered with TUICore.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public interface ITUIService {
    default Object onCall(String method, Map<String, Object> param) {
        return null;
    }

    default Object onCall(String method, Map<String, Object> param, TUIServiceCallback callback) {
        return onCall(method, param);
    }
}
