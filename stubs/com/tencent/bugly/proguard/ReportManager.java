// Stand-in for Bugly's report bookkeeping (Tencent's, not served): counts the reports sent, by
// base type.
package com.tencent.bugly.proguard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public final class ReportManager {
    private static final ReportManager INSTANCE = new ReportManager();
    public final Map<String, Integer> sent = new ConcurrentHashMap<>();

    public static ReportManager getInstance() {
        return INSTANCE;
    }

    public void recordReport(JSONObject report) {
        sent.merge(report.optString("base_type", ""), 1, Integer::sum);
    }
}
