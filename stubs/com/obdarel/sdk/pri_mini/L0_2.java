// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the holder of the channel every token request carries.
package com.obdarel.sdk.pri_mini;

public final class L0_2 {
    public static int p1;
}
