// Stand-in for the Beacon SDK's app-start collector (com.tencent.beacon.stat, not in the tree): an
// activity start becomes a Beacon event "app_start" with the package and its version.
package com.tencent.beacon.stat;

import android.content.Context;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;
import java.util.HashMap;
import java.util.Map;

public final class StartupCollector {
    private final Context context;

    public StartupCollector(Context context) {
        this.context = context;
    }

    public void collect() {
        Map<String, String> params = new HashMap<>();
        params.put("package", context.getPackageName());
        try {
            params.put("version", String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName));
        } catch (Exception e) {
            params.put("version", "");
        }
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode("app_start")
                .withType(EventType.NORMAL).withParams(params).build());
    }
}
