/*
 * Message body that asks for count sequence numbers starting at startSeq, tagged with a message
 * id, and encodes them into a fixed 11-byte record.
 */
package com.melsatra.insta360micsdk.internal;

public final class RetransmitRange extends MessageBody {
    public final int startSeq;
    public final int count;
    public final short messageId;

    public RetransmitRange(int startSeq, int count, short messageId) {
        super();
        this.startSeq = startSeq;
        this.count = count;
        this.messageId = messageId;
        // XOR with the sign bit followed by a signed compare is an unsigned test against zero.
        // Only count == 0 throws; a negative int counts as a large unsigned value and passes.
        if (Integer.compare(count ^ 0x80000000, Integer.MIN_VALUE) <= 0) throw new IllegalArgumentException("RETRANS range count must be > 0");
    }

    @Override
    public byte[] encode(ByteOrder2 byteOrder) {
        // The layout is messageId at 0..1, a constant 1 at offset 2, startSeq at 3..6 and count at
        // 7..10, with each multibyte field in the given byte order.
        byte[] out = new byte[11];
        byte[] bytes = ByteReader.shortToBytes(messageId, byteOrder);
        kotlin.collections.ArraysKt.copyInto(bytes, out, 0, 0, bytes.length);
        out[2] = (byte)1;
        bytes = ByteReader.intToBytes(startSeq, byteOrder);
        kotlin.collections.ArraysKt.copyInto(bytes, out, 3, 0, bytes.length);
        bytes = ByteReader.intToBytes(count, byteOrder);
        kotlin.collections.ArraysKt.copyInto(bytes, out, 7, 0, bytes.length);
        return out;
    }

    public int hashCode() {
        int result = Integer.hashCode(startSeq);
        result = 31 * result + count;
        return 31 * result + messageId;
    }

    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RetransmitRange)) return false;
        RetransmitRange o = (RetransmitRange)other;
        if (startSeq != o.startSeq) return false;
        if (count != o.count) return false;
        return messageId == o.messageId;
    }

    public String toString() {
        // Values print unsigned, so a count of -1 shows as 4294967295 and a messageId of -1 as
        // 65535.
        return "Range(startSeq=" + Integer.toUnsignedString(startSeq) + ", count=" + Integer.toUnsignedString(count) + ", messageId=" + String.valueOf(messageId & 0xFFFF) + ")";
    }
}
