/*
 * Holds the internal stereo recording flag. It is decoded as true only from a payload byte of 1
 * and encoded back to 1 or 0. Two instances are equal exactly when their flags match, and the hash
 * uses Boolean.hashCode of that flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class InternalRecordStereoInfo extends AttributeInfo {
    public final boolean internalRecordStereo;

    public InternalRecordStereoInfo(boolean internalRecordStereo) {
        this.internalRecordStereo = internalRecordStereo;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof InternalRecordStereoInfo)) return false;
        InternalRecordStereoInfo otherC = (InternalRecordStereoInfo) other;
        return this.internalRecordStereo == otherC.internalRecordStereo;
    }

    public int hashCode() {
        return Boolean.hashCode(this.internalRecordStereo);
    }

    public String toString() {
        return "InternalRecordStereoInfo(value=" + this.internalRecordStereo + ")";
    }
}
