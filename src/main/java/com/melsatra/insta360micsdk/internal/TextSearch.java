/*
 * Forwards the text and two ints to ConcatHelper.combine and returns its result unchanged.
 */
package com.melsatra.insta360micsdk.internal;

import text.ConcatHelper;

public abstract class TextSearch {
    public static int search(String text, int first, int second) {
        return ConcatHelper.combine(first, second, text);
    }
}
