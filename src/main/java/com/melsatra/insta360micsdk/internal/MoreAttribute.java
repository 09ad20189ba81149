/*
 * Immutable value holding twelve single-byte device settings, each an enum whose code fills one
 * byte. An instance can be built directly, or derived from another instance through copy, where a
 * bit mask picks which fields come from the source. Instances compare by value and encode to a
 * twelve-byte body whose offsets follow the order of the fields. MoreAttributeParser builds
 * instances from the same offsets that toBytes writes, so the two have to change together.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAttribute {


    /**
     * This field is byte 0 of the encoded body and bit 0 of the copy mask. Each following field
     * takes the next byte offset and the next mask bit, up to autoPowerOff at offset 11 and bit
     * 11.
     */
    public final Bit32FloatMode bit32Float;


    public final InternalRecordStereo internalRecordStereo;


    public final LoopRecording loopRecording;


    public final RecordFileType recordFileType;


    public final LowCut lowCut;


    public final AutoGain autoGain;


    public final SoundDirection soundDirection;


    public final PowerButtonFunction powerButtonFunction;


    public final DisableButtons disableButtons;


    public final VibrationPrompt vibrationPrompt;


    public final LedIndicator ledIndicator;


    public final AutoPowerOff autoPowerOff;

    /**
     * Every argument is required, and a null throws from the checks below before any field is set,
     * so a constructed instance never holds a null setting.
     */
    public MoreAttribute(     Bit32FloatMode bit32Float,  InternalRecordStereo internalRecordStereo, LoopRecording loopRecording, RecordFileType recordFileType, LowCut lowCut,
                               AutoGain autoGain,  SoundDirection soundDirection,  PowerButtonFunction powerButtonFunction,  DisableButtons disableButtons,
                               VibrationPrompt vibrationPrompt,  LedIndicator ledIndicator, AutoPowerOff autoPowerOff) {

        Intrinsics.checkNotNullParameter(bit32Float, "bit32Float");
        Intrinsics.checkNotNullParameter(internalRecordStereo, "internalRecordStereo");
        Intrinsics.checkNotNullParameter(loopRecording, "loopRecording");
        Intrinsics.checkNotNullParameter(recordFileType, "recordFileType");
        Intrinsics.checkNotNullParameter(lowCut, "lowCut");
        Intrinsics.checkNotNullParameter(autoGain, "autoGain");
        Intrinsics.checkNotNullParameter(soundDirection, "soundDirection");
        Intrinsics.checkNotNullParameter(powerButtonFunction, "powerButtonFunction");
        Intrinsics.checkNotNullParameter(disableButtons, "disableButtons");
        Intrinsics.checkNotNullParameter(vibrationPrompt, "vibrationPrompt");
        Intrinsics.checkNotNullParameter(ledIndicator, "ledIndicator");
        Intrinsics.checkNotNullParameter(autoPowerOff, "autoPowerOff");
        this.bit32Float = bit32Float;
        this.internalRecordStereo = internalRecordStereo;
        this.loopRecording = loopRecording;
        this.recordFileType = recordFileType;
        this.lowCut = lowCut;
        this.autoGain = autoGain;
        this.soundDirection = soundDirection;
        this.powerButtonFunction = powerButtonFunction;
        this.disableButtons = disableButtons;
        this.vibrationPrompt = vibrationPrompt;
        this.ledIndicator = ledIndicator;
        this.autoPowerOff = autoPowerOff;
    }

    /**
     * Returns a copy of {@code source}; every field whose bit is set in {@code mask}
     * (bit 0 for bit32Float up to bit 11 for autoPowerOff) keeps the value of {@code source}.
     */
    public static MoreAttribute copy(MoreAttribute source, Bit32FloatMode bit32Float, InternalRecordStereo internalRecordStereo,
                                     LoopRecording loopRecording, RecordFileType recordFileType, LowCut lowCut, AutoGain autoGain,
                                     SoundDirection soundDirection, PowerButtonFunction powerButtonFunction, DisableButtons disableButtons,
                                     VibrationPrompt vibrationPrompt, LedIndicator ledIndicator, AutoPowerOff autoPowerOff, int mask) {
        // A set bit reads the field from source, and a clear bit takes the argument. For example,
        // mask 0xFFE sets bits 1 to 11, so the result equals source except for bit32Float, which
        // comes from the argument. Mask 0 takes every field from the arguments, and bits above 11
        // have no effect.
        Bit32FloatMode newBit32Float = (mask & 1) != 0 ? source.bit32Float : bit32Float;
        InternalRecordStereo newInternalRecordStereo = (mask & 2) != 0 ? source.internalRecordStereo : internalRecordStereo;
        LoopRecording newLoopRecording = (mask & 4) != 0 ? source.loopRecording : loopRecording;
        RecordFileType newRecordFileType = (mask & 8) != 0 ? source.recordFileType : recordFileType;
        LowCut newLowCut = (mask & 0x10) != 0 ? source.lowCut : lowCut;
        AutoGain newAutoGain = (mask & 0x20) != 0 ? source.autoGain : autoGain;
        SoundDirection newSoundDirection = (mask & 0x40) != 0 ? source.soundDirection : soundDirection;
        PowerButtonFunction newPowerButtonFunction = (mask & 0x80) != 0 ? source.powerButtonFunction : powerButtonFunction;
        DisableButtons newDisableButtons = (mask & 0x100) != 0 ? source.disableButtons : disableButtons;
        VibrationPrompt newVibrationPrompt = (mask & 0x200) != 0 ? source.vibrationPrompt : vibrationPrompt;
        LedIndicator newLedIndicator = (mask & 0x400) != 0 ? source.ledIndicator : ledIndicator;
        AutoPowerOff newAutoPowerOff = (mask & 0x800) != 0 ? source.autoPowerOff : autoPowerOff;
        // source is read only for set bits, so with mask 0 it is never dereferenced. Arguments
        // whose bit is set are ignored and may be null, but a null argument whose bit is clear
        // reaches the constructor checks and throws.
        return new MoreAttribute(newBit32Float, newInternalRecordStereo, newLoopRecording, newRecordFileType, newLowCut,
                newAutoGain, newSoundDirection, newPowerButtonFunction, newDisableButtons, newVibrationPrompt,
                newLedIndicator, newAutoPowerOff);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MoreAttribute)) {
            return false;
        }
        MoreAttribute other = (MoreAttribute) o;
        // Enum constants are singletons, so comparing by reference is the value comparison. All
        // twelve fields must match, and the checks stop at the first difference.
        if (bit32Float != other.bit32Float) {
            return false;
        }
        if (internalRecordStereo != other.internalRecordStereo) {
            return false;
        }
        if (loopRecording != other.loopRecording) {
            return false;
        }
        if (recordFileType != other.recordFileType) {
            return false;
        }
        if (lowCut != other.lowCut) {
            return false;
        }
        if (autoGain != other.autoGain) {
            return false;
        }
        if (soundDirection != other.soundDirection) {
            return false;
        }
        if (powerButtonFunction != other.powerButtonFunction) {
            return false;
        }
        if (disableButtons != other.disableButtons) {
            return false;
        }
        if (vibrationPrompt != other.vibrationPrompt) {
            return false;
        }
        if (ledIndicator != other.ledIndicator) {
            return false;
        }
        return autoPowerOff == other.autoPowerOff;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with a multiplier of 31, over the same fields that
        // equals compares. Enum hashCode is based on identity, so these hashes are stable within
        // one JVM run but can differ between runs and should not be stored.
        int result = bit32Float.hashCode() * 31;
        result = (internalRecordStereo.hashCode() + result) * 31;
        result = (loopRecording.hashCode() + result) * 31;
        result = (recordFileType.hashCode() + result) * 31;
        result = (lowCut.hashCode() + result) * 31;
        result = (autoGain.hashCode() + result) * 31;
        result = (soundDirection.hashCode() + result) * 31;
        result = (powerButtonFunction.hashCode() + result) * 31;
        result = (disableButtons.hashCode() + result) * 31;
        result = (vibrationPrompt.hashCode() + result) * 31;
        result = (ledIndicator.hashCode() + result) * 31;
        return autoPowerOff.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "TXDeviceTxMoreAttribute(bit32Float=" + bit32Float + ", internalRecordStereo=" + internalRecordStereo
                + ", loopRecording=" + loopRecording + ", recordFileType=" + recordFileType + ", lowCut=" + lowCut
                + ", autoGain=" + autoGain + ", soundDirection=" + soundDirection + ", powerButtonFunction="
                + powerButtonFunction + ", disableButtons=" + disableButtons + ", vibrationPrompt=" + vibrationPrompt
                + ", ledIndicator=" + ledIndicator + ", autoPowerOff=" + autoPowerOff + ")";
    }

    /** Encode fields to bytes. */
    public byte[] toBytes(ByteOrder2 order) {
        Intrinsics.checkNotNullParameter(order, "order");

        // One byte per field at a fixed offset. Reordering these lines changes the wire layout and
        // breaks agreement with MoreAttributeParser.
        byte[] out = new byte[12];

        // Only the first byte of each singleByteToBytes result is copied, so order affects the
        // output only through what that helper places at index 0.
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.bit32Float.getCode(), order), out, 0, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.internalRecordStereo.getCode(), order), out, 1, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.loopRecording.getCode(), order), out, 2, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.recordFileType.getCode(), order), out, 3, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.lowCut.getCode(), order), out, 4, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.autoGain.getCode(), order), out, 5, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.soundDirection.getCode(), order), out, 6, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.powerButtonFunction.getCode(), order), out, 7, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.disableButtons.getCode(), order), out, 8, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.vibrationPrompt.getCode(), order), out, 9, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.ledIndicator.getCode(), order), out, 10, 0, 1);
        // autoPowerOff ends the body at offset 11. Adding a setting means growing this array, the
        // parser's length check and lookups, the copy mask, equals, hashCode and toString
        // together.
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.autoPowerOff.getCode(), order), out, 11, 0, 1);

        return out;
    }

}
