/*
 * Immutable sound-effect setting made of noise reduction, a pure-vocals flag and a tone, compared
 * by value. It encodes to three bytes in the order SoundEffectParser reads: the noise code at
 * offset 0, pure vocals as 1 or 0 at offset 1, and the tone code at offset 2.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class SoundEffect {


    public final NoiseReduction noiseReduction;
    public final boolean pureVocals;


    public final ToneMode toneMode;

    /**
     * Both enum settings are required and a null throws, while pureVocals is a primitive and
     * cannot be null.
     */
    public SoundEffect(     NoiseReduction noiseReduction, boolean pureVocals, ToneMode toneMode) {

        Intrinsics.checkNotNullParameter(noiseReduction, "noiseReduction");
        Intrinsics.checkNotNullParameter(toneMode, "toneMode");
        this.noiseReduction = noiseReduction;
        this.pureVocals = pureVocals;
        this.toneMode = toneMode;
    }

    /** Encode fields to bytes. */
    public byte[] toBytes(ByteOrder2 order) {
        Intrinsics.checkNotNullParameter(order, "order");

        byte[] out = new byte[3];

        // Only the first byte of each singleByteToBytes result is copied into its slot.
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.noiseReduction.getCode(), order), out, 0, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) (this.pureVocals ? 1 : 0), order), out, 1, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.toneMode.getCode(), order), out, 2, 0, 1);

        return out;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SoundEffect)) {
            return false;
        }
        SoundEffect other = (SoundEffect) o;
        if (noiseReduction != other.noiseReduction) {
            return false;
        }
        if (pureVocals != other.pureVocals) {
            return false;
        }
        return toneMode == other.toneMode;
    }

    @Override
    public final int hashCode() {
        // Folds with a multiplier of 31 over the same three fields that equals compares, so equal
        // objects hash equally.
        int result = this.noiseReduction.hashCode() * 31;
        result = (Boolean.hashCode(pureVocals) + result) * 31;
        return toneMode.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "TXDeviceSoundEffect(noiseReduction=" + noiseReduction + ", pureVocals=" + pureVocals + ", toneMode="
                + toneMode + ")";
    }

}
