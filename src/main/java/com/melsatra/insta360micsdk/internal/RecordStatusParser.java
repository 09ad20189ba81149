/*
 * Decodes the first two bytes of a record status payload into a DeviceRecordStatus.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class RecordStatusParser {

    public static DeviceRecordStatus parseRecordStatus(byte[] body, ParseContext meta) {
        if (body.length < 2) {
            String msg = ("TXDeviceRecordStatus body too short: " + body.length);
            throw new IllegalArgumentException(msg.toString());
        }
        // Only a byte equal to 1 means true; any bytes after offset 1 are ignored.
        boolean isRecording = (ByteReader.readUnsignedByte(body, 0, ByteOrder2.LITTLE) == 1);
        boolean isActive = (ByteReader.readUnsignedByte(body, 1, ByteOrder2.LITTLE) == 1);
        return new DeviceRecordStatus(isRecording, isActive);
    }
}
