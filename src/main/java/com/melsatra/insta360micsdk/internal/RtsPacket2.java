/*
 * Pairs a sequence number with a byte array whose contents, not its identity, decide equality,
 * hashing and text.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Arrays;

public final class RtsPacket2 {
    public final int seq;
    public final byte[] data;

    public RtsPacket2(int seq, byte[] data) {
        // Null data is rejected up front, and the array is stored without a copy, so later writes
        // by the caller show through.
        data.getClass();
        this.seq = seq;
        this.data = data;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RtsPacket2)) {
            return false;
        }
        int seq = this.seq;
        RtsPacket2 packetOther = (RtsPacket2) other;
        return seq == packetOther.seq && Arrays.equals(this.data, packetOther.data);
    }

    @Override
    public final int hashCode() {
        // Example: seq 2 with data whose Arrays.hashCode is 10 gives 2 * 31 + 10 = 72.
        int result = this.seq * 31;
        return Arrays.hashCode(this.data) + result;
    }

    @Override
    public final String toString() {
        return "RtsPacket(seq=" + this.seq + ", data=" + Arrays.toString(this.data) + ")";
    }
}
