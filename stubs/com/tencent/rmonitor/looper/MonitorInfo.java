// Stand-in for RMonitor's looper monitor record (the maker's SDK, not served): the fields the stack
// collection (app/task/BackgroundTask kind 7) sets and reads.
package com.tencent.rmonitor.looper;

import org.json.JSONObject;

public class MonitorInfo {
    private String threadName;
    private long threadId;
    private int collectStackMsgCount;
    private boolean quickTraceFlag;
    private long collectStackMsgDelayInMs;
    private long collectStackMsgCostInUs;
    private JSONObject fullStack;

    public MonitorInfo(String threadName, long threadId) {
        this.threadName = threadName;
        this.threadId = threadId;
    }

    public String getThreadName() { return threadName; }
    public long getThreadId() { return threadId; }
    public void setCollectStackMsgCount(int count) { collectStackMsgCount = count; }
    public void setQuickTraceFlag(boolean flag) { quickTraceFlag = flag; }
    public void setCollectStackMsgDelayInMs(long delay) { collectStackMsgDelayInMs = delay; }
    public void setCollectStackMsgCostInUs(long cost) { collectStackMsgCostInUs = cost; }
    public void setFullStack(JSONObject stack) { fullStack = stack; }
    public JSONObject getFullStack() { return fullStack; }
}
