// Stand-in for the Beacon SDK's error reporter (com.tencent.beacon.core.report, not in the tree):
// an SDK error becomes a Beacon event "beacon_error" (code, message, exception) when Beacon runs.
package com.tencent.beacon.core.report;

import com.tencent.beacon.base.util.BeaconLog;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;
import java.util.HashMap;
import java.util.Map;

public final class ListenerRunnable {
    private static final ListenerRunnable INSTANCE = new ListenerRunnable();

    public static ListenerRunnable getInstance() {
        return INSTANCE;
    }

    public void reportError(String code, String message, Throwable t) {
        BeaconLog.error("[error] " + code, message + ": " + t);
        Map<String, String> params = new HashMap<>();
        params.put("error_code", code);
        params.put("error_msg", message);
        params.put("exception", String.valueOf(t));
        BeaconReport.getInstance().report(BeaconEvent.builder().withCode("beacon_error")
                .withType(EventType.NORMAL).withParams(params).build());
    }
}
