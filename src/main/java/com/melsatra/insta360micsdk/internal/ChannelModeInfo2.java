/*
 * Immutable SettingInfo value carrying a VolumeMode in its channelMode field, compared by
 * reference and hashed from that mode.
 */
package com.melsatra.insta360micsdk.internal;

public final class ChannelModeInfo2 extends SettingInfo {

    public final VolumeMode channelMode;

    public ChannelModeInfo2(VolumeMode channelMode) {
        this.channelMode = channelMode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChannelModeInfo2)) {
            return false;
        }
        ChannelModeInfo2 otherInfo = (ChannelModeInfo2) other;
        return this.channelMode == otherInfo.channelMode;
    }

    @Override
    public int hashCode() {
        // A null channelMode makes this throw NullPointerException, although equals and toString
        // accept null.
        return this.channelMode.hashCode();
    }

    @Override
    public String toString() {
        return "ChannelModeInfo(channelMode=" + this.channelMode + ")";
    }
}
