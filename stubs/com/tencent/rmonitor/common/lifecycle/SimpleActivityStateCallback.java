// Stand-in for RMonitor's app foreground/background callback base (Tencent's, not served).
package com.tencent.rmonitor.common.lifecycle;

public abstract class SimpleActivityStateCallback {
    public void onForeground() {
    }

    public void onBackground() {
    }
}
