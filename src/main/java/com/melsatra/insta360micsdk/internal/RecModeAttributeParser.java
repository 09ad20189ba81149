/*
 * Decodes the recording-mode body into a RecModeAttribute. The first seven bytes are required: a
 * duration code, a power-off delay code, three flags, and a two-byte running state handed to
 * RunningStateParser. Bytes from offset 7 on are optional, and each missing one falls back to a
 * default, so shorter bodies still parse.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public abstract class RecModeAttributeParser {

    public static RecModeAttribute parse(byte[] body, ParseContext meta) {
        int offsetInBody;
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(meta, "meta");

        if (body.length < 7) {
            throw new IllegalArgumentException(("TXDeviceTxRecModeAttribute body too short: " + body.length));
        }

        offsetInBody = 0;
        byte durationCode = ByteReader.readUnsignedByte(body, offsetInBody, ByteOrder2.LITTLE);

        RecordInterval recordDuration = null;
        for (RecordInterval candidate : RecordInterval.values()) {
            if (candidate.getCode() == durationCode) {
                recordDuration = candidate;
                break;
            }
        }

        // An unmatched duration code becomes SEC_10, and an unmatched delay code below becomes
        // HOUR_5.
        if (recordDuration == null) recordDuration = RecordInterval.SEC_10;


        offsetInBody = 1;
        byte offCode = ByteReader.readUnsignedByte(body, offsetInBody, ByteOrder2.LITTLE);

        AutoPowerOffDelay autoPowerOffDelay = null;
        for (AutoPowerOffDelay candidate : AutoPowerOffDelay.values()) {
            if (candidate.getCode() == offCode) {
                autoPowerOffDelay = candidate;
                break;
            }
        }
        if (autoPowerOffDelay == null) {
            autoPowerOffDelay = AutoPowerOffDelay.HOUR_5;
        }

        // A flag is true only for byte value 1, so values such as 0, 2 or 0xFF all read as false.
        boolean loopRecord = ByteReader.readUnsignedByte(body, 2, ByteOrder2.LITTLE) == 1;

        boolean fileAutoDel = ByteReader.readUnsignedByte(body, 3, ByteOrder2.LITTLE) == 1;
        boolean fileEncrypt = ByteReader.readUnsignedByte(body, 4, ByteOrder2.LITTLE) == 1;
        // Bytes 5 and 6 are copied into a two-byte array so that RunningStateParser sees them at
        // its own offsets 0 and 1, and its length check always passes.
        RecRunningState runningState = RunningStateParser.parse(java.util.Arrays.copyOfRange(body, 5, 7), meta);
        AudioSource audioSource;

        // A seven-byte body has no offset 7, so audioSource is MIC both when the byte is absent
        // and when its code is unknown.
        if (body.length > 7) {
            byte audioCode = ByteReader.readUnsignedByte(body, 7, ByteOrder2.LITTLE);

            audioSource = null;
            for (AudioSource candidate : AudioSource.values()) {
                if (candidate.getCode() == audioCode) {
                    audioSource = candidate;
                    break;
                }
            }
            if (audioSource == null) {
                audioSource = AudioSource.MIC;
            }
        } else {
            audioSource = AudioSource.MIC;
        }

        boolean losslessAudio = isFlagSet(body, 8);
        boolean voiceprintRecognition = isFlagSet(body, 9);
        boolean smartStop = isFlagSet(body, 10);
        boolean autoDelAudioFile = isFlagSet(body, 11);


        DirectionMode directionValue = null;
        // Reading the direction needs at least thirteen bytes. A shorter body, or a code that
        // matches no DirectionMode, yields OMNIDIRECTIONAL.
        if (body.length > 12) {
            offsetInBody = 12;
            byte dirCode = ByteReader.readUnsignedByte(body, offsetInBody, ByteOrder2.LITTLE);

            for (DirectionMode candidate : DirectionMode.values()) {
                if (candidate.getCode() == dirCode) {
                    directionValue = candidate;
                    break;
                }
            }
        }

        if (directionValue == null) {
            directionValue = DirectionMode.OMNIDIRECTIONAL;
        }

        boolean flag13 = isFlagSet(body, 13);
        // The four-byte value at offsets 14 to 17 is read only when all four bytes are present.
        // For example, a seventeen-byte body still gets flag13 but gets value14 = 0.
        int value14 = (body.length >= 18) ? ByteReader.readIntLittle(body, 14) : 0;

        return RecModeAttribute.of(recordDuration, autoPowerOffDelay, loopRecord, fileAutoDel, fileEncrypt, runningState, audioSource, losslessAudio, voiceprintRecognition, smartStop, autoDelAudioFile, directionValue, flag13, value14);
    }

    /**
     * Returns false for an index at or past the end instead of throwing, and true only when the
     * byte equals 1. This lets the optional bytes 8 to 13 default to false.
     */
    public static final boolean isFlagSet(byte[] body, int index) {
        return body.length > index && (ByteReader.readUnsignedByte(body, index, ByteOrder2.LITTLE)) == 1;
    }

}
