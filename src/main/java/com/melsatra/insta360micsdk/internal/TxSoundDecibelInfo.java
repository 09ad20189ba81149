/*
 * Holds a sound level byte read unsigned by InfoDecoder and stored in a signed byte field.
 * Encoding sends it unchanged. toString masks with 0xFF so the shown value is 0–255, for example a
 * stored -56 prints as 200.
 */
package com.melsatra.insta360micsdk.internal;


public final class TxSoundDecibelInfo extends AttributeInfo {
    public final byte soundDecibel;

    public TxSoundDecibelInfo(byte soundDecibel) {
        this.soundDecibel = soundDecibel;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TxSoundDecibelInfo)) return false;
        TxSoundDecibelInfo otherC = (TxSoundDecibelInfo) other;
        return this.soundDecibel == otherC.soundDecibel;
    }

    public int hashCode() {
        return Byte.hashCode(this.soundDecibel);
    }

    public String toString() {
        return "TxSoundDecibelInfo(soundDecibel=" + String.valueOf(this.soundDecibel & 0xFF) + ")";
    }
}
