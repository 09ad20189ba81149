/*
 * Holds regex source strings decoded when the class initializes by passing twenty-one encoded
 * constants through ConstantStrings.decodeRegex. It also has a volatile patterns array that starts
 * null and is left for other code to fill.
 */
package com.tencent.obdarel.sdk.base;

import java.util.regex.Pattern;

public abstract class RegexPatterns {

    /**
     * Index i holds the decoded form of PATTERN_SOURCE_i, for i from 0 to 20, so any code that
     * indexes sources depends on this order.
     */
    public static final String[] sources;
    /**
     * Being volatile, an array assigned by one thread is seen by others without locking. Readers
     * must allow for null until it is assigned.
     */
    public static volatile Pattern[] patterns = null;

    static {
        sources = new String[]{ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_0), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_1), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_2), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_3), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_4), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_5), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_6), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_7), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_8), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_9), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_10), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_11), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_12), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_13), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_14), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_15), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_16), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_17), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_18), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_19), ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_20)};
        // The fourteen calls below decode a subset of the same constants again without storing the
        // results. sources is already complete at this point, so any change to its contents
        // belongs in the array above.
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_0);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_1);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_2);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_3);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_4);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_5);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_6);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_7);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_9);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_16);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_17);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_18);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_19);
        ConstantStrings.decodeRegex(ConstantStrings.PATTERN_SOURCE_20);
    }
}
