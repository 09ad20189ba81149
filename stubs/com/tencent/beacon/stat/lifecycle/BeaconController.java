// Stand-in for the Beacon SDK's lifecycle controller (not in the tree): only the flush rule the
// lifecycle tasks call: queued events are uploaded when Beacon runs and has any.
package com.tencent.beacon.stat.lifecycle;

import com.tencent.beacon.event.open.BeaconReport;

public final class BeaconController {
    public static boolean canFlush(BeaconController owner) {
        BeaconReport report = BeaconReport.getInstance();
        return report.isStarted() && report.pendingCount() > 0;
    }

    public static void flush(BeaconController owner) {
        BeaconReport.getInstance().flush();
    }
}
