// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the token options (a: prefer the cached token).
package com.tencent.obdarel.sdk.base;

public abstract class k0_2 {
    public boolean a;
}
