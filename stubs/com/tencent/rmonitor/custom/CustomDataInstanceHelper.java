// Stand-in for RMonitor's holder of the process-wide custom data (Tencent's, not served).
package com.tencent.rmonitor.custom;

public final class CustomDataInstanceHelper {
    private static final CustomData GLOBAL = new CustomData();

    private CustomDataInstanceHelper() {
    }

    public static CustomData getGlobalInstance() {
        return GLOBAL;
    }
}
