/*
 * Immutable pair of recording and mute flags that compares by value and encodes to a two-byte
 * body, with recording at offset 0 and mute at offset 1.
 */
package com.melsatra.insta360micsdk.internal;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceRecordStatus {

    public final boolean recording;
    public final boolean mute;

    public DeviceRecordStatus() {
        this(false, false);
    }

    public DeviceRecordStatus(boolean recording, boolean mute) {
        this.recording = recording;
        this.mute = mute;
    }

    /** Encode fields to bytes. */
    public byte[] toBytes(ByteOrder2 order) {
        Intrinsics.checkNotNullParameter(order, "order");

        byte[] out = new byte[2];

        // Each flag is written as byte 1 or 0, and only the first byte of the singleByteToBytes
        // result is copied into its slot. This matches the offsets and the equals-1 test that
        // CommonAttributeParser applies to its first two bytes.
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) (recording ? 1 : 0), order), out, 0, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) (mute ? 1 : 0), order), out, 1, 0, 1);

        return out;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DeviceRecordStatus)) {
            return false;
        }
        DeviceRecordStatus other = (DeviceRecordStatus) o;
        if (recording != other.recording) {
            return false;
        }
        return mute == other.mute;
    }

    @Override
    public final int hashCode() {
        // Combines both flags with the usual multiplier of 31, so objects that are equal under
        // equals also hash equally.
        int result = Boolean.hashCode(recording) * 31;
        return Boolean.hashCode(mute) + result;
    }

    @Override
    public final String toString() {
        return "TXDeviceRecordStatus(recording=" + recording + ", mute=" + mute + ")";
    }
}
