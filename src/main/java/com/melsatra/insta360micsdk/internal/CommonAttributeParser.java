/*
 * Decodes a status body of at least six bytes into a TxDeviceTxCommonAttribute. The first two
 * flags become a DeviceRecordStatus, byte 2 is kept as the gain, and bytes 3 to 5 become a
 * SoundEffect. Each enum code is resolved by a linear scan, with a fixed default when no code
 * matches, so an unknown value never makes parsing fail.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public abstract class CommonAttributeParser {


    public static TxDeviceTxCommonAttribute parse(byte[] body, ParseContext meta) {
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(meta, "meta");

        // Only the six leading bytes are read, so a longer body parses and its extra bytes are
        // ignored, while a shorter one throws before any read.
        if (body.length < 6) {
            throw new IllegalArgumentException(("TXDeviceTxCommonAttribute body too short: " + body.length));
        }
        int offsetInBody = 0;
        boolean recording = ByteReader.readByte(body, offsetInBody) == (byte) 1;
        boolean mute = (ByteReader.readUnsignedByte(body, 1, ByteOrder2.LITTLE) & 255) == 1;
        // Kept as the raw byte, with no lookup or range check.
        byte txGain = ByteReader.readByte(body, 2);
        byte noiseCode = ByteReader.readUnsignedByte(body, 3, ByteOrder2.LITTLE);
        boolean pureVocals = (ByteReader.readUnsignedByte(body, 4, ByteOrder2.LITTLE) & 255) == 1;
        byte toneCode = ByteReader.readUnsignedByte(body, 5, ByteOrder2.LITTLE);

        DeviceRecordStatus recordStatus = new DeviceRecordStatus(recording, mute);

        NoiseReduction noiseReduction = null;
        for (NoiseReduction candidate : NoiseReduction.values()) {
            if (candidate.getCode() == noiseCode) {
                noiseReduction = candidate;
                break;
            }
        }
        // A noise code that matches no NoiseReduction constant yields OFF instead of an error, and
        // the tone lookup below falls back to NORMAL in the same way.
        if (noiseReduction == null) {
            noiseReduction = NoiseReduction.OFF;
        }

        ToneMode toneMode = null;
        for (ToneMode candidate : ToneMode.values()) {
            if (candidate.getCode() == toneCode) {
                toneMode = candidate;
                break;
            }
        }
        if (toneMode == null) {
            toneMode = ToneMode.NORMAL;
        }

        SoundEffect soundEffect = new SoundEffect(noiseReduction, pureVocals, toneMode);
        return new TxDeviceTxCommonAttribute(recordStatus, txGain, soundEffect);
    }


}
