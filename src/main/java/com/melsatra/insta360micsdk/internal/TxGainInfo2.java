/*
 * Immutable value object holding one txGain byte, equal to another when the bytes match.
 */
package com.melsatra.insta360micsdk.internal;

public final class TxGainInfo2 extends AttributeInfo2 {

    public final byte txGain;

    public TxGainInfo2(byte txGain) {
        this.txGain = txGain;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TxGainInfo2)) {
            return false;
        }
        TxGainInfo2 otherInfo = (TxGainInfo2) other;
        return this.txGain == otherInfo.txGain;
    }

    @Override
    public int hashCode() {
        // The hash is the signed byte value, so 0xFF gives -1.
        return Byte.hashCode(this.txGain);
    }

    @Override
    public String toString() {
        // Prints signed, so 0xC8 shows as -56.
        return "TxGainInfo(txGain=" + txGain + ")";
    }
}
