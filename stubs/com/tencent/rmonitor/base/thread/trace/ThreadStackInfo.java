// Stand-in for RMonitor's collected thread stack (the maker's SDK, not served): how long the thread
// was suspended for it (microseconds).
package com.tencent.rmonitor.base.thread.trace;

public class ThreadStackInfo {
    public long mSuspendTimeCost;
}
