/*
 * Wraps an AutoGain value as an AttributeInfo with value semantics: equals accepts another
 * AutoGainInfo whose autoGain is the same reference (==), and hashCode and toString are taken from
 * that value, so equal instances hash alike.
 */
package com.melsatra.insta360micsdk.internal;

public final class AutoGainInfo extends AttributeInfo {
    public final AutoGain autoGain;

    public AutoGainInfo(AutoGain autoGain) {
        this.autoGain = autoGain;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AutoGainInfo)) {
            return false;
        }
        return this.autoGain == ((AutoGainInfo) obj).autoGain;
    }

    @Override
    public int hashCode() {
        return this.autoGain.hashCode();
    }

    @Override
    public String toString() {
        return "AutoGainInfo(autoGain=" + this.autoGain + ")";
    }
}
