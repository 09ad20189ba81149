/*
 * Holds the low-cut flag. InfoDecoder sets it true only for payload byte 1, and
 * AttributeInfo.encode emits 1 or 0. Equality and hashing use only the flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class LowCutInfo extends AttributeInfo {
    public final boolean lowCut;

    public LowCutInfo(boolean lowCut) {
        this.lowCut = lowCut;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LowCutInfo)) return false;
        LowCutInfo otherC = (LowCutInfo) other;
        return this.lowCut == otherC.lowCut;
    }

    public int hashCode() {
        return Boolean.hashCode(this.lowCut);
    }

    public String toString() {
        return "LowCutInfo(value=" + this.lowCut + ")";
    }
}
