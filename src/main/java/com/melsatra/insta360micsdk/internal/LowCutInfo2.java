/*
 * Immutable value object for one lowCut boolean, compared by the flag and hashed with
 * Boolean.hashCode.
 */
package com.melsatra.insta360micsdk.internal;

public final class LowCutInfo2 extends AttributeInfo2 {

    public final boolean lowCut;

    public LowCutInfo2(boolean lowCut) {
        this.lowCut = lowCut;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LowCutInfo2)) {
            return false;
        }
        LowCutInfo2 otherInfo = (LowCutInfo2) other;
        return this.lowCut == otherInfo.lowCut;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.lowCut);
    }

    @Override
    public String toString() {
        // The label is value=, so a false flag prints as LowCutInfo(value=false).
        return "LowCutInfo(value=" + lowCut + ")";
    }
}
