// Stand-in for an R8-outlined string-builder helper of the SDK code (not served): a builder
// holding the three parts.
package com.huawei.hms.adapter;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
