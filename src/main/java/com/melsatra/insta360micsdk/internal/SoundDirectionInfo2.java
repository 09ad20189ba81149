/*
 * Immutable value object wrapping one SoundDirection, equal by reference and hashed from the held
 * value.
 */
package com.melsatra.insta360micsdk.internal;

public final class SoundDirectionInfo2 extends AttributeInfo2 {

    public final SoundDirection soundDirection;

    public SoundDirectionInfo2(SoundDirection soundDirection) {
        this.soundDirection = soundDirection;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SoundDirectionInfo2)) {
            return false;
        }
        SoundDirectionInfo2 otherInfo = (SoundDirectionInfo2) other;
        return this.soundDirection == otherInfo.soundDirection;
    }

    @Override
    public int hashCode() {
        // A null soundDirection makes this throw NullPointerException, although equals and
        // toString accept it.
        return this.soundDirection.hashCode();
    }

    @Override
    public String toString() {
        // Concatenation uses the value's own toString, and prints null as null.
        return "SoundDirectionInfo(soundDirection=" + this.soundDirection + ")";
    }
}
