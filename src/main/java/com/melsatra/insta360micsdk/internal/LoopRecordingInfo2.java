/*
 * Immutable value object holding one loopRecording boolean; equality, hash and text all derive
 * from that flag.
 */
package com.melsatra.insta360micsdk.internal;

public final class LoopRecordingInfo2 extends AttributeInfo2 {

    public final boolean loopRecording;

    public LoopRecordingInfo2(boolean loopRecording) {
        this.loopRecording = loopRecording;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoopRecordingInfo2)) {
            return false;
        }
        LoopRecordingInfo2 otherInfo = (LoopRecordingInfo2) other;
        // No other state exists, so this flag comparison fully decides equality.
        return this.loopRecording == otherInfo.loopRecording;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.loopRecording);
    }

    @Override
    public String toString() {
        // The label is value=, e.g. LoopRecordingInfo(value=true).
        return "LoopRecordingInfo(value=" + loopRecording + ")";
    }
}
