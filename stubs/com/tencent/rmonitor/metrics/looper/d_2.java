// Stand-in for RMonitor's looper metric (R8 name d_2; the maker's SDK, not served): its custom-data
// hook (a) and where a collected result goes (a(meta, process): logged).
package com.tencent.rmonitor.metrics.looper;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public class d_2 {
    public final InsertRunnable a = new InsertRunnable();

    public void a(DropFrameResultMeta meta, String processName) {
        android.util.Log.d("RMonitor_looper_metric", processName + " " + meta);
    }
}
