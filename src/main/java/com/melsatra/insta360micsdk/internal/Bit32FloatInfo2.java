/*
 * Immutable value object holding one bit32Float boolean, compared and hashed by that flag alone.
 */
package com.melsatra.insta360micsdk.internal;

public final class Bit32FloatInfo2 extends AttributeInfo2 {

    public final boolean bit32Float;

    public Bit32FloatInfo2(boolean bit32Float) {
        this.bit32Float = bit32Float;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Bit32FloatInfo2)) {
            return false;
        }
        Bit32FloatInfo2 otherInfo = (Bit32FloatInfo2) other;
        return this.bit32Float == otherInfo.bit32Float;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.bit32Float);
    }

    @Override
    public String toString() {
        // The label reads value= rather than the field name, so the output looks like
        // Bit32FloatInfo(value=true).
        return "Bit32FloatInfo(value=" + bit32Float + ")";
    }
}
