/*
 * Immutable SettingInfo value for one syncCameraPower boolean, compared and hashed by that flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class SyncCameraPowerInfo2 extends SettingInfo {

    public final boolean syncCameraPower;

    public SyncCameraPowerInfo2(boolean syncCameraPower) {
        this.syncCameraPower = syncCameraPower;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Rejects null and every other type, including other SettingInfo kinds that hold the same
        // boolean.
        if (!(other instanceof SyncCameraPowerInfo2)) {
            return false;
        }
        SyncCameraPowerInfo2 otherInfo = (SyncCameraPowerInfo2) other;
        return this.syncCameraPower == otherInfo.syncCameraPower;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.syncCameraPower);
    }

    @Override
    public String toString() {
        // The label is value=, e.g. SyncCameraPowerInfo(value=true).
        return "SyncCameraPowerInfo(value=" + syncCameraPower + ")";
    }
}
