/*
 * Holds the transmitter auto-power-off flag. It is decoded as true only for a payload byte of 1
 * and encoded back to 1 or 0. Equality and hashing depend only on this boolean.
 */
package com.melsatra.insta360micsdk.internal;

public final class TxAutoPowerOffInfo extends AttributeInfo {
    public final boolean txAutoPowerOff;

    public TxAutoPowerOffInfo(boolean txAutoPowerOff) {
        this.txAutoPowerOff = txAutoPowerOff;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TxAutoPowerOffInfo)) return false;
        TxAutoPowerOffInfo otherC = (TxAutoPowerOffInfo) other;
        return this.txAutoPowerOff == otherC.txAutoPowerOff;
    }

    public int hashCode() {
        return Boolean.hashCode(this.txAutoPowerOff);
    }

    public String toString() {
        return "TxAutoPowerOffInfo(autoPowerOff=" + this.txAutoPowerOff + ")";
    }
}
