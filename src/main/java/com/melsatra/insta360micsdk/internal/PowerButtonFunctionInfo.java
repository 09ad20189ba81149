/*
 * Holds the power button function setting chosen by InfoDecoder from the payload's code byte,
 * defaulting to MODE1. AttributeInfo.encode sends the enum's code byte back. Equality compares the
 * constant by identity, and hashCode would throw on a null field.
 */
package com.melsatra.insta360micsdk.internal;

public final class PowerButtonFunctionInfo extends AttributeInfo {
    public final PowerButtonFunction powerButtonFunction;

    public PowerButtonFunctionInfo(PowerButtonFunction powerButtonFunction) {
        this.powerButtonFunction = powerButtonFunction;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PowerButtonFunctionInfo)) return false;
        PowerButtonFunctionInfo otherC = (PowerButtonFunctionInfo) other;
        return this.powerButtonFunction == otherC.powerButtonFunction;
    }

    public int hashCode() {
        return this.powerButtonFunction.hashCode();
    }

    public String toString() {
        return "PowerButtonFunctionInfo(powerButtonFunction=" + this.powerButtonFunction + ")";
    }
}
