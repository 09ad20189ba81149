// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the token options (a: prefer the cached token).
package com.obdarel.sdk.pri_mini;

public abstract class g0_2 {
    public boolean a;
}
