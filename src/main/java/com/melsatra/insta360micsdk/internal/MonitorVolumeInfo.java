/*
 * Holds the monitor volume as a signed byte read from the first payload byte. A raw 0xFF is stored
 * and printed by toString as -1, while AttributeInfo.encode sends it back as 0xFF. Equality and
 * hashing compare the byte value.
 */
package com.melsatra.insta360micsdk.internal;

public final class MonitorVolumeInfo extends AttributeInfo {
    public final byte monitorVolume;

    public MonitorVolumeInfo(byte monitorVolume) {
        this.monitorVolume = monitorVolume;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MonitorVolumeInfo)) return false;
        MonitorVolumeInfo otherC = (MonitorVolumeInfo) other;
        return this.monitorVolume == otherC.monitorVolume;
    }

    public int hashCode() {
        return Byte.hashCode(this.monitorVolume);
    }

    public String toString() {
        return "MonitorVolumeInfo(monitorVolume=" + this.monitorVolume + ")";
    }
}
