package com.melsatra.insta360micsdk.internal;


/**
 * Wraps the raw status code returned by the RTS status query.
 */
public final class RtsStatus {
    public final int statusCode;

    public RtsStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RtsStatus)) {
            return false;
        }
        RtsStatus statusOther = (RtsStatus) other;
        return this.statusCode == statusOther.statusCode;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.statusCode);
    }

    @Override
    public final String toString() {
        return "RtsStatus(statusCode=" + this.statusCode + ")";
    }
}
