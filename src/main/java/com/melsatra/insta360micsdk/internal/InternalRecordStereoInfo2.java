/*
 * Immutable value object wrapping one internalRecordStereo boolean; two instances are equal
 * exactly when their booleans match, and the hash follows Boolean.hashCode.
 */
package com.melsatra.insta360micsdk.internal;

public final class InternalRecordStereoInfo2 extends AttributeInfo2 {

    public final boolean internalRecordStereo;

    public InternalRecordStereoInfo2(boolean internalRecordStereo) {
        this.internalRecordStereo = internalRecordStereo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Any other type compares unequal, including other AttributeInfo2 subclasses that hold the
        // same boolean.
        if (!(other instanceof InternalRecordStereoInfo2)) {
            return false;
        }
        InternalRecordStereoInfo2 otherInfo = (InternalRecordStereoInfo2) other;
        return this.internalRecordStereo == otherInfo.internalRecordStereo;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.internalRecordStereo);
    }

    @Override
    public String toString() {
        // Uses the label value=, e.g. InternalRecordStereoInfo(value=false).
        return "InternalRecordStereoInfo(value=" + internalRecordStereo + ")";
    }
}
