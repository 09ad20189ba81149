// Stand-in for an anonymous class of the qmethod monitor SDK's BumblebeeAppStateManager (Tencent's,
// not served): the foreground-state listener that the app-state monitor's config (app/state/
// MonitorConfig) holds. An observer's new state reaches the manager's callbacks: 1 = foreground,
// 2 = background; 0 (unknown) tells nobody.
package com.tencent.qmethod.monitor.base.defaultImpl;

import app.pridalio.StateObserver;
import app.state.StateChangeListener;

public final class BumblebeeAppStateManager$foregroundStateChangeListener$1 implements StateChangeListener {
    @Override
    public void onChange(int state, StateObserver observer) {
        if (state == 1 || state == 2) {
            BumblebeeAppStateManager.dispatch(state == 1);
        }
    }
}
