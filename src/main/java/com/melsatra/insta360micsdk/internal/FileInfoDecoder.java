/*
 * Turns a status code and payload into a RealTimeMeetingFileInfo. Status 20 raises
 * DeviceNotRecordingException, any other nonzero status raises an Info status failure, and a
 * payload under 8 bytes raises a malformed failure.
 */
package com.melsatra.insta360micsdk.internal;


public abstract class FileInfoDecoder {
    public static RealTimeMeetingFileInfo parseFileInfo(int status, byte[] data, ByteOrder2 byteOrder) {
        data.getClass();
        byteOrder.getClass();
        if (status == 20) {
            throw new DeviceNotRecordingException();
        }
        if (status != 0) {
            throw CommandResults.statusFailure(CommandType2.Info, status);
        }
        if (data.length < 8) {
            throw CommandResults.malformedFailure(CommandType2.Info, "RealTimeMeetingFileInfo too short: " + data.length);
        }
        MeetingFileItem fileItem = MeetingFileItemParserKt.parseMeetingFileItem(data, 0, byteOrder);
        // The item is parsed from the start of data, while the info parser gets a copy of bytes 8
        // onward; a 30-byte payload, for example, yields a 22-byte copy.
        MeetingFileInfo fileInfo = MeetingFileInfoParserKt.parseMeetingFileInfo(0, java.util.Arrays.copyOfRange(data, 8, data.length), byteOrder);
        return new RealTimeMeetingFileInfo(fileItem, fileInfo);
    }
}
