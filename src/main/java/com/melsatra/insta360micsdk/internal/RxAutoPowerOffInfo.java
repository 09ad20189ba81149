/*
 * Holds the receiver auto-power-off flag. It is decoded as true only when the payload byte is 1
 * and encoded back to 1 or 0. Equality and hashing are based on this flag alone.
 */
package com.melsatra.insta360micsdk.internal;

public final class RxAutoPowerOffInfo extends AttributeInfo {
    public final boolean rxAutoPowerOff;

    public RxAutoPowerOffInfo(boolean rxAutoPowerOff) {
        this.rxAutoPowerOff = rxAutoPowerOff;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RxAutoPowerOffInfo)) return false;
        RxAutoPowerOffInfo otherC = (RxAutoPowerOffInfo) other;
        return this.rxAutoPowerOff == otherC.rxAutoPowerOff;
    }

    public int hashCode() {
        return Boolean.hashCode(this.rxAutoPowerOff);
    }

    public String toString() {
        return "RxAutoPowerOffInfo(value=" + this.rxAutoPowerOff + ")";
    }
}
