package com.melsatra.insta360micsdk.internal;

/**
 * Immutable pair of recording flags that encodes as two bytes, 1 or 0 per flag, and compares by
 * value.
 */
public final class RecordModeOptions {
    public final boolean recIsPause;
    public final boolean recStatus;

    public RecordModeOptions() {
        // The no-argument form has both flags false, which encodes as {0, 0}.
        this.recStatus = false;
        this.recIsPause = false;
    }

    public final byte[] toBytes(ByteOrder2 byteOrder) {
        // Byte 0 is recStatus and byte 1 is recIsPause, so a state of recording and not paused
        // gives {1, 0}. The byte order cannot affect single bytes.
        byte[] bytes = new byte[2];
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) (this.recStatus ? 1 : 0), byteOrder), bytes, 0, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes((byte) (this.recIsPause ? 1 : 0), byteOrder), bytes, 1, 0, 1);
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RecordModeOptions)) {
            return false;
        }
        RecordModeOptions recordModeOptions = (RecordModeOptions) o;
        return this.recStatus == recordModeOptions.recStatus && this.recIsPause == recordModeOptions.recIsPause;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects always hash alike.
        return Boolean.hashCode(this.recIsPause) + (Boolean.hashCode(this.recStatus) * 31);
    }

    @Override
    public String toString() {
        return "TXDeviceTxRecRunningState(recStatus=" + this.recStatus + ", recIsPause=" + this.recIsPause + ")";
    }

    public RecordModeOptions(boolean recStatus, boolean recIsPause) {
        this.recStatus = recStatus;
        this.recIsPause = recIsPause;
    }
}
