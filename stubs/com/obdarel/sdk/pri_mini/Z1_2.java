// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the holder of the active config (v) and the default go-ahead check (w).
package com.obdarel.sdk.pri_mini;

public final class Z1_2 {
    public static Q0_2 v;

    /** Used when the config carries no check: it lets the token through once an init succeeded. */
    public static final TuringCheck w = () -> m2_2.c.get();
}
