/*
 * Decodes an Info response into MeetingFileInfo after checking status and length: a name, an id at
 * 64, a format code at 68, a flag byte at 69 and a short at 70.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public abstract class MeetingFileInfoParserKt {
    public static MeetingFileInfo parseMeetingFileInfo(int status, byte[] bytes, ByteOrder2 byteOrder) {
        if (status != 0) {
            throw CommandResults.statusFailure(CommandType2.Info, status);
        }
        if (bytes.length < 72) {
            throw CommandResults.malformedFailure(CommandType2.Info, "MeetingFileInfo too short: " + bytes.length);
        }
        String name = FixedByteCodec.readFixedString(bytes);
        int fileId = ByteReader.readInt(bytes, 64, byteOrder);
        // Rejected only when both hold; a blank name with a non-zero id, or id 0 with a name, is
        // accepted.
        if (kotlin.text.StringsKt.isBlank(name) && fileId == 0) {
            throw CommandResults.malformedFailure(CommandType2.Info, "empty file info: name blank & fileId=0");
        }
        byte formatCode = ByteReader.readUnsignedByte(bytes, 68, byteOrder);
        // Linear search for the first MeetingFileFormat whose code equals the byte at 68.
        Iterator it = MeetingFileFormat.entries.iterator();
        Object obj;
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            if (((MeetingFileFormat) obj).code == formatCode) {
                break;
            }
        }
        MeetingFileFormat format = (MeetingFileFormat) obj;
        // unknown format codes fall back to WAV
        if (format == null) {
            format = MeetingFileFormat.Wav;
        }
        // Any non-zero byte at 69 becomes true.
        return MeetingFileInfo.of(name, fileId, format, (ByteReader.readUnsignedByte(bytes, 69, byteOrder) & 255) != 0, ByteReader.readShort(bytes, 70, byteOrder));
    }
}
