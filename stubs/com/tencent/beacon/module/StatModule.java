// Stand-in for the Beacon SDK's statistics module (com.tencent.beacon.module, not in the tree): a
// page's visible time becomes a Beacon event "page_duration" (page, duration, time).
package com.tencent.beacon.module;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;
import java.util.HashMap;
import java.util.Map;

public class StatModule {
    public void recordPage(String page, long durationMillis, long time) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("duration", String.valueOf(durationMillis));
        params.put("time", String.valueOf(time));
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode("page_duration")
                .withType(EventType.NORMAL).withParams(params).build());
    }
}
