// Stand-in for RMonitor's fd-leak monitor listener (Tencent's, not served): told when the monitor
// starts, when a leak is seen (and asked for dump listeners), when dumps and analysis run.
package com.tencent.rmonitor.fd;

import com.tencent.rmonitor.fd.analysis.data.FdLeakIssueResult;
import com.tencent.rmonitor.fd.dump.FdLeakDumpResult;
import com.tencent.rmonitor.fd.dump.IFdLeakDumpListener;

import java.util.ArrayList;

public interface IFdLeakListener {
    void onTeldaFenStart(int threshold);

    ArrayList<IFdLeakDumpListener> onFdLeakDetected(int fdCount, int threshold);

    void onDumpStart(int dumpType);

    void onDumpFinished(int dumpType, FdLeakDumpResult dumpResult);

    void onAnalyzeStart();

    void onAnalyzeFinished(FdLeakIssueResult result);
}
