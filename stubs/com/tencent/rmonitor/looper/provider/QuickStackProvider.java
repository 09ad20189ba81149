// Stand-in for RMonitor's quick stack provider (the maker's SDK, not served): the stacks it merged
// (one entry per stack) and the callback told after each collection.
package com.tencent.rmonitor.looper.provider;

import com.tencent.rmonitor.base.thread.trace.ThreadStackInfo;
import com.tencent.rmonitor.looper.MonitorInfo;
import java.util.ArrayList;
import stack.StackEntry;

public class QuickStackProvider {
    public interface Callback { void onAfterStack(MonitorInfo info); }

    public final Callback mCallBack;

    public QuickStackProvider(Callback callBack) { mCallBack = callBack; }

    /** One entry per collected stack, in order. */
    public ArrayList<StackEntry> mergeStackInfo(ArrayList<ThreadStackInfo> stacks) {
        ArrayList<StackEntry> merged = new ArrayList<>();
        for (int i = 0; i < stacks.size(); i++) merged.add(new StackEntry(i, 1, 0L, 0L, ""));
        return merged;
    }
}
