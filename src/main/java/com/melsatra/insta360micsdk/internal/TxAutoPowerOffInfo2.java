/*
 * Immutable value object carrying one txAutoPowerOff boolean; equality and hash come from that
 * flag alone.
 */
package com.melsatra.insta360micsdk.internal;

public final class TxAutoPowerOffInfo2 extends AttributeInfo2 {

    public final boolean txAutoPowerOff;

    public TxAutoPowerOffInfo2(boolean txAutoPowerOff) {
        this.txAutoPowerOff = txAutoPowerOff;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TxAutoPowerOffInfo2)) {
            return false;
        }
        TxAutoPowerOffInfo2 otherInfo = (TxAutoPowerOffInfo2) other;
        return this.txAutoPowerOff == otherInfo.txAutoPowerOff;
    }

    @Override
    public int hashCode() {
        // Gives 1231 for true and 1237 for false.
        return Boolean.hashCode(this.txAutoPowerOff);
    }

    @Override
    public String toString() {
        // Prints under autoPowerOff rather than the field name, e.g.
        // TxAutoPowerOffInfo(autoPowerOff=false).
        return "TxAutoPowerOffInfo(autoPowerOff=" + txAutoPowerOff + ")";
    }
}
