// Stand-in for RMonitor's fd-leak monitor (Tencent's, not served): no monitoring runs on the host;
// it keeps the listener it was made with.
package com.tencent.rmonitor.fd;

public class FdLeakMonitor {
    public final IFdLeakListener listener;

    public FdLeakMonitor(IFdLeakListener listener) {
        this.listener = listener;
    }
}
