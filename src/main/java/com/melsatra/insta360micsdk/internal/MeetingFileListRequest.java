/*
 * Encodes a meeting file list query whose list type is always Meeting and whose start time, offset
 * and max count are fixed at zero. equals, hashCode and toString follow those same four values.
 */
package com.melsatra.insta360micsdk.internal;

public final class MeetingFileListRequest {
    public final MeetingListType reqListType = MeetingListType.Meeting;

    public final byte[] encode(ByteOrder2 order) {
        // The 13 bytes are laid out as follows: index 0 holds the list type code, 1 to 8 an 8-byte
        // zero start time, and 9 to 10 and 11 to 12 two zero shorts in the chosen order.
        byte[] out = new byte[13];
        out[0] = reqListType.code;
        byte[] startBytes = FixedByteCodec.zeroLong(order);
        kotlin.collections.ArraysKt.copyInto(startBytes, out, 1, 0, startBytes.length);
        kotlin.collections.ArraysKt.copyInto(ByteReader.shortToBytes((short) 0, order), out, 9, 0, (ByteReader.shortToBytes((short) 0, order)).length);
        kotlin.collections.ArraysKt.copyInto(ByteReader.shortToBytes((short) 0, order), out, 11, 0, (ByteReader.shortToBytes((short) 0, order)).length);
        return out;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MeetingFileListRequest)) return false;
        MeetingFileListRequest that = (MeetingFileListRequest) other;
        return this.reqListType == that.reqListType;
    }

    @Override
    public final int hashCode() {
        // Only reqListType varies, so two instances hash alike whenever their types match, which
        // is consistent with equals.
        int result = ((reqListType.hashCode() * 31 + Long.hashCode(0L)) * 31);
        result = (Short.hashCode((short) 0) + result) * 31;
        return Short.hashCode((short) 0) + result;
    }

    @Override
    public final String toString() {
        // Zero values are printed unsigned, giving "startTime=0, offset=0, maxCount=0".
        String startTime = Long.toUnsignedString(0L);
        String offset = String.valueOf(((short) 0) & 0xFFFF);
        String maxCount = String.valueOf(((short) 0) & 0xFFFF);
        return new StringBuilder("MeetingFileListReq(reqListType=").append(reqListType).append(", startTime=").append(startTime)
                .append(", offset=").append(offset).append(", maxCount=").append(maxCount).append(")").toString();
    }
}
