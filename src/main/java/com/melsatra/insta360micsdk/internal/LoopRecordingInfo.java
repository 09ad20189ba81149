/*
 * Holds the loop-recording flag. It is decoded as true only from a payload byte of 1 and encoded
 * back as 1 for true and 0 for false. Equality and hash codes come from this one boolean alone.
 */
package com.melsatra.insta360micsdk.internal;

public final class LoopRecordingInfo extends AttributeInfo {
    public final boolean loopRecording;

    public LoopRecordingInfo(boolean loopRecording) {
        this.loopRecording = loopRecording;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LoopRecordingInfo)) return false;
        LoopRecordingInfo otherC = (LoopRecordingInfo) other;
        return this.loopRecording == otherC.loopRecording;
    }

    public int hashCode() {
        return Boolean.hashCode(this.loopRecording);
    }

    public String toString() {
        return "LoopRecordingInfo(value=" + this.loopRecording + ")";
    }
}
