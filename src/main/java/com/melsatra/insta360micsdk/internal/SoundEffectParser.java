/*
 * Decodes a three-byte body into a SoundEffect, using the same layout and fallbacks that
 * CommonAttributeParser applies to its bytes 3 to 5: noise code, pure-vocals flag, then tone code.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public abstract class SoundEffectParser {

    public static SoundEffect parse(byte[] body, ParseContext meta) {
        int offsetInBody;
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(meta, "meta");

        // A body of fewer than three bytes throws, and any extra bytes are ignored.
        if (body.length < 3) {
            throw new IllegalArgumentException(("TXDeviceSoundEffect body too short: " + body.length));
        }
        offsetInBody = 0;
        byte noiseCode = ByteReader.readUnsignedByte(body, offsetInBody, ByteOrder2.LITTLE);
        // Masking with 255 maps the byte to 0 to 255 and leaves the comparison with 1 unchanged,
        // so only the value 1 means true.
        boolean pureVocals = (ByteReader.readUnsignedByte(body, 1, ByteOrder2.LITTLE) & 255) == 1;
        byte toneCode = ByteReader.readUnsignedByte(body, 2, ByteOrder2.LITTLE);

        NoiseReduction noiseReduction = null;
        for (NoiseReduction candidate : NoiseReduction.values()) {
            if (candidate.getCode() == noiseCode) {
                noiseReduction = candidate;
                break;
            }
        }
        // A noise code with no matching constant becomes OFF and an unmatched tone code becomes
        // NORMAL, so a byte value never makes parsing fail.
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

        return new SoundEffect(noiseReduction, pureVocals, toneMode);
    }

}
