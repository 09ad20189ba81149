/*
 * Immutable SettingInfo value carrying one rxGain byte, compared and hashed by that byte.
 */
package com.melsatra.insta360micsdk.internal;

public final class RxGainInfo2 extends SettingInfo {

    public final byte rxGain;

    public RxGainInfo2(byte rxGain) {
        this.rxGain = rxGain;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RxGainInfo2)) {
            return false;
        }
        RxGainInfo2 otherInfo = (RxGainInfo2) other;
        return this.rxGain == otherInfo.rxGain;
    }

    @Override
    public int hashCode() {
        // The hash equals the signed byte, so rxGain 0x80 hashes to -128.
        return Byte.hashCode(this.rxGain);
    }

    @Override
    public String toString() {
        // Prints the signed value, not a 0–255 value.
        return "RxGainInfo(rxGain=" + rxGain + ")";
    }
}
