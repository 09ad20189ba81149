/*
 * Holds the vibration prompt flag. It is decoded as true only from payload byte 1 and encoded back
 * as 1 or 0. Equality and the hash code are derived only from this flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class VibrationPromptInfo extends AttributeInfo {
    public final boolean vibrationPrompt;

    public VibrationPromptInfo(boolean vibrationPrompt) {
        this.vibrationPrompt = vibrationPrompt;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VibrationPromptInfo)) return false;
        VibrationPromptInfo otherC = (VibrationPromptInfo) other;
        return this.vibrationPrompt == otherC.vibrationPrompt;
    }

    public int hashCode() {
        return Boolean.hashCode(this.vibrationPrompt);
    }

    public String toString() {
        return "VibrationPromptInfo(vibrationPrompt=" + this.vibrationPrompt + ")";
    }
}
