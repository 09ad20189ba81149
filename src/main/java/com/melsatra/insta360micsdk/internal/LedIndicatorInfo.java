/*
 * Holds the LED indicator on/off flag. It is read as true only when the payload byte is 1 and
 * written back by AttributeInfo.encode as 1 or 0. Equality and hashing depend only on the flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class LedIndicatorInfo extends AttributeInfo {
    public final boolean ledIndicator;

    public LedIndicatorInfo(boolean ledIndicator) {
        this.ledIndicator = ledIndicator;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LedIndicatorInfo)) return false;
        LedIndicatorInfo otherC = (LedIndicatorInfo) other;
        return this.ledIndicator == otherC.ledIndicator;
    }

    public int hashCode() {
        return Boolean.hashCode(this.ledIndicator);
    }

    public String toString() {
        return "LedIndicatorInfo(ledIndicator=" + this.ledIndicator + ")";
    }
}
