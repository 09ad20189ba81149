/*
 * Decodes a Start reply. A nonzero status fails at once. The body then yields the file id, block
 * size, total length, block count, CRC, source type and retransmit window.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

/**
 * Parses the StartRsp body.
 */
public abstract class StartResponse {

    public static FileProcV2StartRsp parseStart(int status, byte[] body, ByteOrder2 byteOrder) {
        if (status != 0) throw CommandResults.statusFailure(CommandType2.Start, status);
        // The last field, the retransmit window, sits at offset 85, so 86 bytes is the minimum.
        if (body.length < 86) throw CommandResults.malformedFailure(CommandType2.Start, "StartRsp too short: " + body.length);
        MeetingFileId file = MeetingFileIdParserKt.parseMeetingFileId(body, byteOrder);

        short blockSize = ByteReader.readShort(body, 68, byteOrder);
        // The long at offset 70 runs through 77, so the block count starts at 78.
        long totalLength = FixedByteCodec.readLong(body, 70, byteOrder);
        int totalBlocks = ByteReader.readInt(body, 78, byteOrder);
        short crc32 = ByteReader.readShort(body, 82, byteOrder);
        byte sourceByte = ByteReader.readUnsignedByte(body, 84, byteOrder);
        SourceType source = null;
        Iterator iterator = SourceType.all.iterator();
        while (iterator.hasNext()) {
            SourceType candidate = (SourceType) iterator.next();
            if (candidate.code == sourceByte) {
                source = candidate;
                break;
            }
        }
        // A source byte that matches no SourceType becomes SourceReread instead of failing.
        if (source == null) source = SourceType.SourceReread;
        byte retransWindow = ByteReader.readUnsignedByte(body, 85, byteOrder);
        return new FileProcV2StartRsp(file, blockSize, totalLength, totalBlocks, crc32, source, retransWindow);
    }
}
