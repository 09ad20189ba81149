/*
 * Holds the transmitter gain as the signed first payload byte. Encoding masks and re-casts it,
 * keeping the same 8 bits. Equality and hashing compare the byte.
 */
package com.melsatra.insta360micsdk.internal;

public final class TxGainInfo extends AttributeInfo {
    public final byte txGain;

    public TxGainInfo(byte txGain) {
        this.txGain = txGain;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TxGainInfo)) return false;
        TxGainInfo otherC = (TxGainInfo) other;
        return this.txGain == otherC.txGain;
    }

    public int hashCode() {
        return Byte.hashCode(this.txGain);
    }

    public String toString() {
        return "TxGainInfo(txGain=" + this.txGain + ")";
    }
}
