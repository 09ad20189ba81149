// Stand-in for RMonitor's fd-leak analysis result (Tencent's, not served): the open fd count and
// the fd kinds found, by count.
package com.tencent.rmonitor.fd.analysis.data;

import java.util.Map;

public class FdLeakIssueResult {
    public final int fdCount;
    public final Map<String, Integer> countByKind;

    public FdLeakIssueResult(int fdCount, Map<String, Integer> countByKind) {
        this.fdCount = fdCount;
        this.countByKind = countByKind;
    }
}
