// Stand-in for RMonitor's dropped-frame result (the maker's SDK, not served): dump() logs it.
package com.tencent.rmonitor.base.meta;

public class DropFrameResultMeta {
    public void dump() { android.util.Log.d("RMonitor_looper_metric", toString()); }
}
