/*
 * Holds one FdLeakMonitor, built with a null constructor argument at class initialization.
 */
package app.teldafen;

import com.tencent.rmonitor.fd.FdLeakMonitor;

public abstract class FdLeakMonitorHolder {
    public static final FdLeakMonitor monitor = new FdLeakMonitor(null);
}
