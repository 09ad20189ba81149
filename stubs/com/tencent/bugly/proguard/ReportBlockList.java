// Stand-in for Bugly's report block list (Tencent's, not served): report kinds (base/sub type)
// the server told the client to stop sending (answer field "blocked": true), until it says false.
package com.tencent.bugly.proguard;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class ReportBlockList {
    private static final Set<String> blocked = ConcurrentHashMap.newKeySet();

    private ReportBlockList() {
    }

    public static boolean isBlocked(String baseType, String subType) {
        return blocked.contains(baseType + "/" + subType);
    }

    public static void updateBlockList(String baseType, String subType, JSONObject response) {
        if (response == null) return;
        if (response.optBoolean("blocked", false)) blocked.add(baseType + "/" + subType);
        else blocked.remove(baseType + "/" + subType);
    }
}
