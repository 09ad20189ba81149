package com.melsatra.insta360micsdk.internal;

/**
 * Parses the 7-byte receiver common attribute.
 */
public abstract class RxCommonAttributeParser {
    public static RxCommonAttribute parseRxCommonAttribute(byte[] body, ResponseMeta responseMeta) {
        body.getClass();
        responseMeta.getClass();
        if (body.length < 7) {
            throw new IllegalArgumentException(com.huawei.hms.adapter.a_2.j(body.length, "RXDeviceRxCommonAttribute body too short: ").toString());
        }
        ByteOrder2 byteOrder = ByteOrder2.LITTLE;
        // Unknown mode codes fall back to MONO below.
        byte modeCode = ByteCodec.readUnsignedByte(body, 0, byteOrder);
        VolumeMode.Companion.getClass();
        VolumeMode mode = null;
        for (VolumeMode candidate : VolumeMode.values()) {
            if (candidate.value == modeCode) {
                mode = candidate;
                break;
            }
        }
        // Layout: 0 mode, 1 volume, 2 gain, 3-4 range, 5 sync power, 6 auto off; only value 1
        // means true.
        return new RxCommonAttribute(mode == null ? VolumeMode.MONO : mode, ByteCodec.readByte(body, 1), ByteCodec.readShort(body, 3, byteOrder), ByteCodec.readByte(body, 2), (ByteCodec.readUnsignedByte(body, 5, byteOrder) & 255) == 1, (ByteCodec.readUnsignedByte(body, 6, byteOrder) & 255) == 1);
    }
}
