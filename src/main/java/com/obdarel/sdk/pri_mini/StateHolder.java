package com.obdarel.sdk.pri_mini;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The last state the overseas SDK recorded.
 */
public final class StateHolder {
    public static final AtomicReference stateRef = new AtomicReference();

    private StateHolder() {
    }
}
