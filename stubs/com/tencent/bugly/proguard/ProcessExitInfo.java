// Stand-in for Bugly's record of how a process ended (Tencent's, not served; filled from
// ActivityManager.getHistoricalProcessExitReasons by the SDK).
package com.tencent.bugly.proguard;

import java.util.Map;

public class ProcessExitInfo {
    public int pid;
    public String processName = "";
    public long exitTime;
    public int reason;
    public String description = "";
    public String crashIdentify = "";
    public int importance;
    public String stage = "";
    public String filePath = "";
    public Map<String, String> bizExtendInfo;

    public int getPid() { return pid; }
    public String getProcessName() { return processName; }
    public long getExitTime() { return exitTime; }
    public int getReason() { return reason; }
    public String getDescription() { return description; }
    public String getCrashIdentify() { return crashIdentify; }
    public int getImportance() { return importance; }
    public String getStage() { return stage; }
    public String getFilePath() { return filePath; }
    public Map<String, String> getBizExtendInfo() { return bizExtendInfo; }
}
