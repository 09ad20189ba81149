/*
 * Parses the seven-byte little-endian layout written by RxCommonAttribute.toBytes into a new
 * attribute; shorter bodies throw IllegalArgumentException and extra bytes are ignored.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class RxCommonAttributeParser {
    public static RxCommonAttribute parseRxCommonAttribute(byte[] body, ParseContext responseMeta) {
        body.getClass();
        responseMeta.getClass();
        if (body.length < 7) {
            throw new IllegalArgumentException(("RXDeviceRxCommonAttribute body too short: " + body.length).toString());
        }
        ByteOrder2 byteOrder = ByteOrder2.LITTLE;
        byte modeCode = ByteReader.readUnsignedByte(body, 0, byteOrder);
        VolumeMode.Companion.getClass();
        VolumeMode mode = null;
        for (VolumeMode candidate : VolumeMode.values()) {
            if (candidate.value == modeCode) {
                mode = candidate;
                break;
            }
        }
        // An unmatched mode code falls back to MONO. Volume comes from byte 1, the range from
        // bytes 3 and 4, and gain from byte 2. A flag is true only when its byte is exactly 1, so
        // 2 reads as false.
        return new RxCommonAttribute(mode == null ? VolumeMode.MONO : mode, ByteReader.readByte(body, 1), ByteReader.readShort(body, 3, byteOrder), ByteReader.readByte(body, 2), (ByteReader.readUnsignedByte(body, 5, byteOrder) & 255) == 1, (ByteReader.readUnsignedByte(body, 6, byteOrder) & 255) == 1);
    }
}
