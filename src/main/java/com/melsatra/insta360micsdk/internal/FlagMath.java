/*
 * Forwards to FormatHelper.combineBooleanHash, passing the flag last instead of first.
 */
package com.melsatra.insta360micsdk.internal;

import format.FormatHelper;

public abstract class FlagMath {
    public static int hashWithFlag(boolean flag, int first, int second) {
        return FormatHelper.combineBooleanHash(first, second, flag);
    }
}
