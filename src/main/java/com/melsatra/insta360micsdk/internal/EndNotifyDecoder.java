/*
 * Decodes a RealTimeEndNotify from a payload in the given byte order: a meeting file id, a long at
 * offset 68 and an int at offset 76.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class EndNotifyDecoder {
    public static RealTimeEndNotify parse(byte[] data, ByteOrder2 byteOrder) {
        data.getClass();
        byteOrder.getClass();
        // 76 + 4 = 80, so the int at 76 is the last field read; any shorter payload fails with a
        // malformed End error.
        if (data.length < 80) {
            throw CommandResults.malformedFailure(CommandType2.End, "RealTimeEndNotify too short: " + data.length);
        }
        return RealTimeEndNotify.of(MeetingFileIdParserKt.parseMeetingFileId(data, byteOrder), FixedByteCodec.readLong(data, 68, byteOrder), ByteReader.readInt(data, 76, byteOrder));
    }
}
