/*
 * Holds the sound direction that InfoDecoder matched by code, defaulting to OMNIDIRECTIONAL.
 * AttributeInfo.encode writes the constant's code byte. Equality is enum identity, and the hash
 * comes from the constant.
 */
package com.melsatra.insta360micsdk.internal;

public final class SoundDirectionInfo extends AttributeInfo {
    public final SoundDirection soundDirection;

    public SoundDirectionInfo(SoundDirection soundDirection) {
        this.soundDirection = soundDirection;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SoundDirectionInfo)) return false;
        SoundDirectionInfo otherC = (SoundDirectionInfo) other;
        return this.soundDirection == otherC.soundDirection;
    }

    public int hashCode() {
        return this.soundDirection.hashCode();
    }

    public String toString() {
        return "SoundDirectionInfo(soundDirection=" + this.soundDirection + ")";
    }
}
