// Stand-in for the domestic Turing SDK (the maker's device-token SDK, not served), under the R8 name
// the app calls: random text of a given length (the IV of the token's device-info suffix).
package com.tencent.obdarel.sdk.base;

import java.security.SecureRandom;

public final class F1_2 {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String a(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
