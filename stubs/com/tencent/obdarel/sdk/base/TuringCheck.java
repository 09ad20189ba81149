// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the go-ahead check the config carries (false: the token is refused with -10019).
package com.tencent.obdarel.sdk.base;

public interface TuringCheck {
    boolean a();
}
