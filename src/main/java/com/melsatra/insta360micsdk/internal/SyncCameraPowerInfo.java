/*
 * Holds the camera power sync flag. It is decoded as true only for payload byte 1 and encoded back
 * as 1 or 0. Two instances are equal exactly when their flags match, and the hash follows the
 * flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class SyncCameraPowerInfo extends AttributeInfo {
    public final boolean syncCameraPower;

    public SyncCameraPowerInfo(boolean syncCameraPower) {
        this.syncCameraPower = syncCameraPower;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SyncCameraPowerInfo)) return false;
        SyncCameraPowerInfo otherC = (SyncCameraPowerInfo) other;
        return this.syncCameraPower == otherC.syncCameraPower;
    }

    public int hashCode() {
        return Boolean.hashCode(this.syncCameraPower);
    }

    public String toString() {
        return "SyncCameraPowerInfo(value=" + this.syncCameraPower + ")";
    }
}
