/*
 * Decodes a settings body into a MoreAttribute, one enum per byte, from bit32Float at offset 0 to
 * autoPowerOff at offset 11. Each byte is matched against its enum's codes by a linear scan. A
 * byte that matches nothing takes a fixed default for that field rather than failing. Most fields
 * fall back to OFF, but RecordFileType falls back to ORIGINAL, SoundDirection to OMNIDIRECTIONAL
 * and PowerButtonFunction to MODE1.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public abstract class MoreAttributeParser {


    public static MoreAttribute parse(byte[] body, ParseContext meta) {
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(meta, "meta");

        // A body shorter than twelve bytes throws IllegalArgumentException, while a longer body
        // parses and anything after offset 11 is ignored.
        if (body.length < 12) {
            throw new IllegalArgumentException(("TXDeviceTxMoreAttribute body too short: " + body.length));
        }

        // code is reused for every field, so each read has to sit right before its own lookup.
        // Moving a read past another lookup would decode the wrong byte.
        byte code = ByteReader.readUnsignedByte(body, 0, ByteOrder2.LITTLE);

        Bit32FloatMode bit32Float = null;
        // The first matching constant wins, so if two constants shared a code, the one declared
        // earlier would be chosen.
        for (Bit32FloatMode candidate : Bit32FloatMode.values()) {
            if (candidate.getCode() == code) {
                bit32Float = candidate;
                break;
            }
        }
        // For example, if byte 0 matches no Bit32FloatMode code, bit32Float becomes OFF and
        // parsing goes on with byte 1.
        if (bit32Float == null) {
            bit32Float = Bit32FloatMode.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 1, ByteOrder2.LITTLE);

        InternalRecordStereo internalRecordStereo = null;
        for (InternalRecordStereo candidate : InternalRecordStereo.values()) {
            if (candidate.getCode() == code) {
                internalRecordStereo = candidate;
                break;
            }
        }
        if (internalRecordStereo == null) {
            internalRecordStereo = InternalRecordStereo.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 2, ByteOrder2.LITTLE);

        LoopRecording loopRecording = null;
        for (LoopRecording candidate : LoopRecording.values()) {
            if (candidate.getCode() == code) {
                loopRecording = candidate;
                break;
            }
        }
        if (loopRecording == null) {
            loopRecording = LoopRecording.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 3, ByteOrder2.LITTLE);

        RecordFileType recordFileType = null;
        for (RecordFileType candidate : RecordFileType.values()) {
            if (candidate.getCode() == code) {
                recordFileType = candidate;
                break;
            }
        }
        if (recordFileType == null) {
            recordFileType = RecordFileType.ORIGINAL;
        }

        code = ByteReader.readUnsignedByte(body, 4, ByteOrder2.LITTLE);

        LowCut lowCut = null;
        for (LowCut candidate : LowCut.values()) {
            if (candidate.getCode() == code) {
                lowCut = candidate;
                break;
            }
        }
        if (lowCut == null) {
            lowCut = LowCut.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 5, ByteOrder2.LITTLE);

        AutoGain autoGain = null;
        for (AutoGain candidate : AutoGain.values()) {
            if (candidate.getCode() == code) {
                autoGain = candidate;
                break;
            }
        }
        if (autoGain == null) {
            autoGain = AutoGain.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 6, ByteOrder2.LITTLE);

        SoundDirection soundDirection = null;
        for (SoundDirection candidate : SoundDirection.values()) {
            if (candidate.getCode() == code) {
                soundDirection = candidate;
                break;
            }
        }
        // An unknown direction code defaults to OMNIDIRECTIONAL, the same fallback
        // RecModeAttributeParser uses for its own DirectionMode byte.
        if (soundDirection == null) {
            soundDirection = SoundDirection.OMNIDIRECTIONAL;
        }

        code = ByteReader.readUnsignedByte(body, 7, ByteOrder2.LITTLE);

        PowerButtonFunction powerButtonFunction = null;
        for (PowerButtonFunction candidate : PowerButtonFunction.values()) {
            if (candidate.getCode() == code) {
                powerButtonFunction = candidate;
                break;
            }
        }
        if (powerButtonFunction == null) {
            powerButtonFunction = PowerButtonFunction.MODE1;
        }

        code = ByteReader.readUnsignedByte(body, 8, ByteOrder2.LITTLE);

        DisableButtons disableButtons = null;
        for (DisableButtons candidate : DisableButtons.values()) {
            if (candidate.getCode() == code) {
                disableButtons = candidate;
                break;
            }
        }
        if (disableButtons == null) {
            disableButtons = DisableButtons.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 9, ByteOrder2.LITTLE);

        VibrationPrompt vibrationPrompt = null;
        for (VibrationPrompt candidate : VibrationPrompt.values()) {
            if (candidate.getCode() == code) {
                vibrationPrompt = candidate;
                break;
            }
        }
        if (vibrationPrompt == null) {
            vibrationPrompt = VibrationPrompt.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 10, ByteOrder2.LITTLE);

        LedIndicator ledIndicator = null;
        for (LedIndicator candidate : LedIndicator.values()) {
            if (candidate.getCode() == code) {
                ledIndicator = candidate;
                break;
            }
        }
        if (ledIndicator == null) {
            ledIndicator = LedIndicator.OFF;
        }

        code = ByteReader.readUnsignedByte(body, 11, ByteOrder2.LITTLE);

        AutoPowerOff autoPowerOff = null;
        for (AutoPowerOff candidate : AutoPowerOff.values()) {
            if (candidate.getCode() == code) {
                autoPowerOff = candidate;
                break;
            }
        }
        if (autoPowerOff == null) {
            autoPowerOff = AutoPowerOff.OFF;
        }

        // The arguments follow the constructor order, which is also the order toBytes writes, so
        // re-encoding a parsed body keeps each matched setting at its offset. An unmatched byte is
        // not preserved, because only the fallback constant is kept.
        return new MoreAttribute(bit32Float, internalRecordStereo, loopRecording, recordFileType, lowCut, autoGain, soundDirection, powerButtonFunction, disableButtons, vibrationPrompt, ledIndicator, autoPowerOff);
    }

}
