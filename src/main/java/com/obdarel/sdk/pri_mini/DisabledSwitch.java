/*
 * A Checkable whose check always returns false, whatever the state.
 */
package com.obdarel.sdk.pri_mini;

public final class DisabledSwitch implements Checkable {
    @Override
    public final boolean check() {
        return false;
    }
}
