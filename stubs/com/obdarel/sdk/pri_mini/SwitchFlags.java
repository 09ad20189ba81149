// Stand-in for the overseas risk SDK (the maker's, not served): the switch under which the touch
// wrapper consumes touches of unknown tool type (0) instead of passing them on. Off unless set.
package com.obdarel.sdk.pri_mini;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchFlags {
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private SwitchFlags() {
    }
}
