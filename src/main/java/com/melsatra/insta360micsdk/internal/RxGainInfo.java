/*
 * Holds the receiver gain as the signed first payload byte. It is encoded back with the same 8
 * bits, so 0xFF stays 0xFF. Equality and hashing use the byte value.
 */
package com.melsatra.insta360micsdk.internal;

public final class RxGainInfo extends AttributeInfo {
    public final byte rxGain;

    public RxGainInfo(byte rxGain) {
        this.rxGain = rxGain;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RxGainInfo)) return false;
        RxGainInfo otherC = (RxGainInfo) other;
        return this.rxGain == otherC.rxGain;
    }

    public int hashCode() {
        return Byte.hashCode(this.rxGain);
    }

    public String toString() {
        return "RxGainInfo(rxGain=" + this.rxGain + ")";
    }
}
