// Stand-in for Bugly's string helper (Tencent's, not served; R8 name a5): joins the parts given, a
// null part as "null", into one string.
package com.tencent.bugly.proguard;

public final class a5_2 {
    private a5_2() {
    }

    public static String a(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
