// Stand-in for the overseas Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the go-ahead check the config carries (false: the token is refused with -10019).
package com.obdarel.sdk.pri_mini;

public interface TuringCheck {
    boolean a();
}
