/*
 * Immutable value holding five recording settings: recording, mute, a NoiseReduction, internal
 * stereo and pure vocals. Equality and hashing cover all five fields, and toString prints them in
 * constructor argument order.
 */
package com.melsatra.insta360micsdk.internal;

public final class RecordStatus {
    /**
     * equals compares this field with ==, so two statuses match only when they hold the same
     * NoiseReduction instance. hashCode calls noiseReduction.hashCode(), so a null value throws
     * NullPointerException there.
     */
    public final NoiseReduction noiseReduction;
    public final boolean mute;
    public final boolean pureVocals;
    public final boolean recording;
    public final boolean internalRecordStereo;

    /**
     * Argument order differs from the field names: the third argument, a NoiseReduction, is
     * stored as noiseReduction.
     */
    public RecordStatus(boolean recording, boolean mute, NoiseReduction soundEffectMode, boolean internalRecordStereo, boolean pureVocals) {
        this.recording = recording;
        this.mute = mute;
        this.noiseReduction = soundEffectMode;
        this.internalRecordStereo = internalRecordStereo;
        this.pureVocals = pureVocals;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordStatus)) {
            return false;
        }
        RecordStatus recordStatus = (RecordStatus) o;
        // Every field takes part, so two statuses that differ only in pureVocals are unequal.
        return this.recording == recordStatus.recording && this.mute == recordStatus.mute && this.noiseReduction == recordStatus.noiseReduction && this.internalRecordStereo == recordStatus.internalRecordStereo && this.pureVocals == recordStatus.pureVocals;
    }

    @Override
    public int hashCode() {
        // Folds recording, mute, noiseReduction, internalRecordStereo and pureVocals in that
        // order, multiplying the running value by 31 before each field is added. Objects.hashCode
        // boxes internalRecordStereo and gives the same number as Boolean.hashCode, 1231 for true
        // and 1237 for false.
        return Boolean.hashCode(this.pureVocals) + (((this.noiseReduction.hashCode() + ((Boolean.hashCode(this.recording) * 31 + Boolean.hashCode(this.mute)) * 31)) * 31 + java.util.Objects.hashCode(this.internalRecordStereo)) * 31);
    }

    @Override
    public String toString() {
        boolean recording = this.recording;
        boolean mute = this.mute;
        NoiseReduction soundEffectMode = this.noiseReduction;
        boolean internalRecordStereo = this.internalRecordStereo;
        boolean pureVocals = this.pureVocals;
        // The printed prefix is fixed text, independent of the class name.
        StringBuilder builder = new StringBuilder("TXRecordStatus(recording=").append(recording).append(", mute=").append(mute).append(", noiseReduction=");
        builder.append(soundEffectMode);
        builder.append(", internalRecordStereo=");
        builder.append(internalRecordStereo);
        builder.append(", pureVocals=");
        return builder.append(pureVocals).append(")").toString();
    }
}
