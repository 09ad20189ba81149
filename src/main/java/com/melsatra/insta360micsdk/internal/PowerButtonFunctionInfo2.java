/*
 * Immutable value object wrapping one PowerButtonFunction, equal only to an instance holding the
 * same reference and hashed from that value.
 */
package com.melsatra.insta360micsdk.internal;

public final class PowerButtonFunctionInfo2 extends AttributeInfo2 {

    public final PowerButtonFunction powerButtonFunction;

    public PowerButtonFunctionInfo2(PowerButtonFunction powerButtonFunction) {
        this.powerButtonFunction = powerButtonFunction;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PowerButtonFunctionInfo2)) {
            return false;
        }
        PowerButtonFunctionInfo2 otherInfo = (PowerButtonFunctionInfo2) other;
        return this.powerButtonFunction == otherInfo.powerButtonFunction;
    }

    @Override
    public int hashCode() {
        // A null powerButtonFunction makes this throw NullPointerException, while equals and
        // toString still accept it.
        return this.powerButtonFunction.hashCode();
    }

    @Override
    public String toString() {
        // Takes the value's text from its own toString through concatenation, and prints null as
        // null.
        return "PowerButtonFunctionInfo(powerButtonFunction=" + this.powerButtonFunction + ")";
    }
}
