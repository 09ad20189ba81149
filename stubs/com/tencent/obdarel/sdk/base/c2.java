// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the holder of the active config (v) and the default go-ahead check (w).
package com.tencent.obdarel.sdk.base;

public final class c2 {
    public static T0_2 v;

    /** Used when the config carries no check: it lets the token through once an init succeeded. */
    public static final TuringCheck w = () -> i2_2.c.get();
}
