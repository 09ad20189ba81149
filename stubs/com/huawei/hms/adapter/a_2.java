// Stand-in for an R8-outlined helper class of the HMS adapter library (com.huawei.hms.adapter, vendor
// SDK, not served): small arithmetic and text-joining steps that the callers had inlined.
package com.huawei.hms.adapter;

public final class a_2 {
    private a_2() {
    }

    /** One step of a 31-multiplier hash: (hash + Integer.hashCode(value)) * multiplier. */
    public static int a(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** A builder that starts with first + second + third. */
    public static StringBuilder u(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    /** A builder that starts with the text. */
    public static StringBuilder s(String text) {
        return new StringBuilder(text);
    }

    /** prefix + value + middle + suffix, e.g. "errCode=" 3 " msg=" "x". */
    public static String k(int value, String prefix, String middle, String suffix) {
        return prefix + value + middle + suffix;
    }

    /** prefix + value + suffix. */
    public static String t(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    /** A new set of the two strategies; the scene set handed along is left as it is. */
    public static java.util.HashSet<String> w(java.util.HashSet<String> scenes, String first, String second) {
        java.util.HashSet<String> set = new java.util.HashSet<>();
        set.add(first);
        set.add(second);
        return set;
    }

    /** A new set of the three strategies; the scene set handed along is left as it is. */
    public static java.util.HashSet<String> x(java.util.HashSet<String> scenes, String first, String second, String third) {
        java.util.HashSet<String> set = w(scenes, first, second);
        set.add(third);
        return set;
    }

    /** prefix + value. */
    public static String j(int value, String prefix) {
        return prefix + value;
    }

    public static String q(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    public static String r(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
