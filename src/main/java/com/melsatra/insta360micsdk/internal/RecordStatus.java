package com.melsatra.insta360micsdk.internal;

public final class RecordStatus {
    public final SoundEffectMode noiseReduction;
    public final boolean mute;
    public final boolean pureVocals;
    public final boolean recording;
    public final boolean internalRecordStereo;

    /**
     * Argument order differs from the field names: the third argument, a SoundEffectMode, is
     * stored as noiseReduction.
     */
    public RecordStatus(boolean recording, boolean mute, SoundEffectMode soundEffectMode, boolean internalRecordStereo, boolean pureVocals) {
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
        // Compares noiseReduction by reference, which matches equality for enum constants.
        return this.recording == recordStatus.recording && this.mute == recordStatus.mute && this.noiseReduction == recordStatus.noiseReduction && this.internalRecordStereo == recordStatus.internalRecordStereo && this.pureVocals == recordStatus.pureVocals;
    }

    @Override
    public int hashCode() {
        // Hash folds recording, mute, noiseReduction, internalRecordStereo, pureVocals in that
        // order with multiplier 31; noiseReduction must be non-null or this throws.
        return Boolean.hashCode(this.pureVocals) + HashCodes.combine(this.internalRecordStereo, (this.noiseReduction.hashCode() + HashCodes.combine(this.mute, Boolean.hashCode(this.recording) * 31, 31)) * 31, 31);
    }

    @Override
    public String toString() {
        boolean recording = this.recording;
        boolean mute = this.mute;
        SoundEffectMode soundEffectMode = this.noiseReduction;
        boolean internalRecordStereo = this.internalRecordStereo;
        boolean pureVocals = this.pureVocals;
        StringBuilder builder = T.e_2.o("TXRecordStatus(recording=", recording, ", mute=", mute, ", noiseReduction=");
        builder.append(soundEffectMode);
        builder.append(", internalRecordStereo=");
        builder.append(internalRecordStereo);
        builder.append(", pureVocals=");
        return T.e_2.k(builder, pureVocals, ")");
    }
}
