// Stand-in for RMonitor's fd dump listener (Tencent's, not served): told of each finished dump.
package com.tencent.rmonitor.fd.dump;

public interface IFdLeakDumpListener {
    void onDumpFinished(int dumpType, FdLeakDumpResult result);
}
