/*
 * Immutable value object carrying one AutoGain setting; equality and hashing depend on that field
 * alone.
 */
package com.melsatra.insta360micsdk.internal;

public final class AutoGainInfo2 extends AttributeInfo2 {

    public final AutoGain autoGain;

    public AutoGainInfo2(AutoGain autoGain) {
        this.autoGain = autoGain;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AutoGainInfo2)) {
            return false;
        }
        AutoGainInfo2 otherInfo = (AutoGainInfo2) other;
        // Compares with ==, so two infos are equal only when both hold the same AutoGain
        // reference.
        return this.autoGain == otherInfo.autoGain;
    }

    @Override
    public int hashCode() {
        // Dereferences autoGain, so a null field makes hashCode throw NullPointerException.
        return this.autoGain.hashCode();
    }

    @Override
    public String toString() {
        return "AutoGainInfo(autoGain=" + this.autoGain + ")";
    }
}
