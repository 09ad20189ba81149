// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: the store the app hands the SDK for the token values ("1001" token, "1002" time, "1003"
// interval, "1004" flags, "1005" secret).
package com.tencent.obdarel.sdk.base;

public interface TokenStore {
    String a(String key);

    void b(String key, String value);
}
