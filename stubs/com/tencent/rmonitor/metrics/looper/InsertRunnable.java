// Stand-in for RMonitor's custom-data hook of a metric (the maker's SDK, not served): accepts every
// datum and keeps what was collected.
package com.tencent.rmonitor.metrics.looper;

import java.util.ArrayList;

public class InsertRunnable {
    public final ArrayList<Object> collected = new ArrayList<>();

    public boolean checkData(String name, Object data) { return data != null; }

    public void collectCustomData(String name, Object data) { collected.add(data); }

    public void callback(Object data) {}
}
