/*
 * Decodes a List response into a MeetingFileListPage: a non-zero status or a buffer under 6 bytes
 * fails through CommandResults, then a 6-byte header is read and a run of 8-byte items is parsed
 * by parseMeetingFileItem.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public abstract class ListPageParserKt {
    public static MeetingFileListPage parseListPage(int status, byte[] bytes, ByteOrder2 byteOrder) {
        if (status != 0) {
            throw CommandResults.statusFailure(CommandType2.List, status);
        }
        if (bytes.length < 6) {
            throw CommandResults.malformedFailure(CommandType2.List, "ListPage too short: " + bytes.length);
        }
        // Header: total at 0 and offset at 2 as shorts, item count at 4, list type at 5.
        short total = ByteReader.readShort(bytes, 0, byteOrder);
        short offset = ByteReader.readShort(bytes, 2, byteOrder);
        byte b = ByteReader.readUnsignedByte(bytes, 4, byteOrder);
        byte listType = ByteReader.readUnsignedByte(bytes, 5, byteOrder);
        ArrayList arrayList = new ArrayList(b & 255);
        // items follow the 6-byte header, 8 bytes each
        int position = 6;
        for (int index = 0; index < (b & 255); index++) {
            // Example: count 3 needs 30 bytes; with 29, item[2] at position 22 fails with
            // remain=7.
            if (bytes.length - position < 8) {
                throw CommandResults.malformedFailure(CommandType2.List, "ListPage truncated item[" + index + "]: remain=" + (bytes.length - position));
            }
            arrayList.add(MeetingFileItemParserKt.parseMeetingFileItem(bytes, position, byteOrder));
            position += 8;
        }
        return MeetingFileListPage.of(total, offset, b, listType, arrayList);
    }
}
