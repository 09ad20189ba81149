/*
 * Immutable value object holding one txSoundDecibel byte, compared and hashed as signed but
 * printed as unsigned.
 */
package com.melsatra.insta360micsdk.internal;

public final class TxSoundDecibelInfo2 extends AttributeInfo2 {

    public final byte txSoundDecibel;

    public TxSoundDecibelInfo2(byte txSoundDecibel) {
        this.txSoundDecibel = txSoundDecibel;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TxSoundDecibelInfo2)) {
            return false;
        }
        TxSoundDecibelInfo2 otherInfo = (TxSoundDecibelInfo2) other;
        return this.txSoundDecibel == otherInfo.txSoundDecibel;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(this.txSoundDecibel);
    }

    @Override
    public String toString() {
        // & 0xFF widens to 0–255, so the byte 0xC8 prints as 200 while equals and hashCode still
        // see -56.
        return "TxSoundDecibelInfo(soundDecibel=" + (String.valueOf(txSoundDecibel & 0xFF)) + ")";
    }
}
