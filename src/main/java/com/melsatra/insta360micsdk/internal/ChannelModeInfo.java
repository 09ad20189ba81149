/*
 * Wraps a VolumeMode as an AttributeInfo under the name channelMode; equals compares the wrapped
 * values with ==, and hashCode and toString come from that value, so instances that are equal also
 * hash alike.
 */
package com.melsatra.insta360micsdk.internal;

public final class ChannelModeInfo extends AttributeInfo {
    public final VolumeMode channelMode;

    public ChannelModeInfo(VolumeMode channelMode) {
        this.channelMode = channelMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelModeInfo)) {
            return false;
        }
        return this.channelMode == ((ChannelModeInfo) obj).channelMode;
    }

    @Override
    public int hashCode() {
        return this.channelMode.hashCode();
    }

    @Override
    public String toString() {
        return "ChannelModeInfo(channelMode=" + this.channelMode + ")";
    }
}
