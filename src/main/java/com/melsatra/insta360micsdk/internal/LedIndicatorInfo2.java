/*
 * Immutable value object carrying one ledIndicator boolean, compared and hashed by that flag only.
 */
package com.melsatra.insta360micsdk.internal;

public final class LedIndicatorInfo2 extends AttributeInfo2 {

    public final boolean ledIndicator;

    public LedIndicatorInfo2(boolean ledIndicator) {
        this.ledIndicator = ledIndicator;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The type check also rejects null, so equals(null) returns false.
        if (!(other instanceof LedIndicatorInfo2)) {
            return false;
        }
        LedIndicatorInfo2 otherInfo = (LedIndicatorInfo2) other;
        return this.ledIndicator == otherInfo.ledIndicator;
    }

    @Override
    public int hashCode() {
        // Two infos with equal flags share a hash of 1231 or 1237.
        return Boolean.hashCode(this.ledIndicator);
    }

    @Override
    public String toString() {
        return "LedIndicatorInfo(ledIndicator=" + ledIndicator + ")";
    }
}
