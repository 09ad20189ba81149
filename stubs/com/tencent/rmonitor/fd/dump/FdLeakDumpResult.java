// Stand-in for RMonitor's fd dump result (Tencent's, not served): where the dump went and whether
// it was written.
package com.tencent.rmonitor.fd.dump;

public class FdLeakDumpResult {
    public final boolean success;
    public final String path;

    public FdLeakDumpResult(boolean success, String path) {
        this.success = success;
        this.path = path;
    }
}
