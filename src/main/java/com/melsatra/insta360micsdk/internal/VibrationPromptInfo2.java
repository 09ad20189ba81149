/*
 * Immutable value object for one vibrationPrompt boolean; equals, hashCode and toString depend on
 * it only.
 */
package com.melsatra.insta360micsdk.internal;

public final class VibrationPromptInfo2 extends AttributeInfo2 {

    public final boolean vibrationPrompt;

    public VibrationPromptInfo2(boolean vibrationPrompt) {
        this.vibrationPrompt = vibrationPrompt;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof check returns false for null and for any other AttributeInfo2 subclass.
        if (!(other instanceof VibrationPromptInfo2)) {
            return false;
        }
        VibrationPromptInfo2 otherInfo = (VibrationPromptInfo2) other;
        return this.vibrationPrompt == otherInfo.vibrationPrompt;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal flags give the same hash, 1231 or 1237.
        return Boolean.hashCode(this.vibrationPrompt);
    }

    @Override
    public String toString() {
        return "VibrationPromptInfo(vibrationPrompt=" + vibrationPrompt + ")";
    }
}
