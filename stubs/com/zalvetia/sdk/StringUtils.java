// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.StringUtils, not in the tree).
package com.zalvetia.sdk;

public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
