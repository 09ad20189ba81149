/*
 * Immutable SettingInfo value carrying one monitorVolume byte, equal to another when the bytes
 * match.
 */
package com.melsatra.insta360micsdk.internal;

public final class MonitorVolumeInfo2 extends SettingInfo {

    public final byte monitorVolume;

    public MonitorVolumeInfo2(byte monitorVolume) {
        this.monitorVolume = monitorVolume;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MonitorVolumeInfo2)) {
            return false;
        }
        MonitorVolumeInfo2 otherInfo = (MonitorVolumeInfo2) other;
        return this.monitorVolume == otherInfo.monitorVolume;
    }

    @Override
    public int hashCode() {
        // Byte.hashCode returns the signed value, so the byte 0xFF hashes to -1.
        return Byte.hashCode(this.monitorVolume);
    }

    @Override
    public String toString() {
        // Prints the signed byte, so 0xC8 appears as -56.
        return "MonitorVolumeInfo(monitorVolume=" + monitorVolume + ")";
    }
}
