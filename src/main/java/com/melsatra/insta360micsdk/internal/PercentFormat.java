/*
 * Formats a percent value with two decimals, e.g. 12.3456 gives scaled 1234 and then 12.34%, and
 * 5.0 gives 5.00%.
 */
package com.melsatra.insta360micsdk.internal;


public abstract class PercentFormat {
    // Truncates to two decimal places.
    public static String format(double value) {
        long scaled = (long) (value * 100.0);
        return scaled / 100L + "." + kotlin.text.StringsKt.padStart(String.valueOf(scaled % 100L), 2, '0') + "%";
    }
}
