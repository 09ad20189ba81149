// Stand-in for an R8-outlined helper of React Native (com.facebook.react, not served): z() is the
// outlined API-level class check that precedes notification-channel creation; on the host there is
// nothing to verify.
package com.facebook.react.uimanager.drawable;

public final class a_2 {
    private a_2() {
    }

    public static void z() {
    }
}
