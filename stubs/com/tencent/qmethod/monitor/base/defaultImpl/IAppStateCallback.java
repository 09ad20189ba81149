// Stand-in for the qmethod monitor SDK's app-state callback (not served). It is called in two
// forms: without an argument (the app-state wrap) and with the observer whose state changed
// (PMonitorAppStateCallBack); the plain form hands on to the observer form with no observer, so an
// implementation overrides the form it uses.
package com.tencent.qmethod.monitor.base.defaultImpl;

import app.pridalio.StateObserver;

public interface IAppStateCallback {
    default void onForeground() {
        onForeground(null);
    }

    default void onBackground() {
        onBackground(null);
    }

    default void onForeground(StateObserver state) {
    }

    default void onBackground(StateObserver state) {
    }
}
