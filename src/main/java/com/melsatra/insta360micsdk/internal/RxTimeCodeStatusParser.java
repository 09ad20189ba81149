/*
 * Decodes a time-code status from at least 17 little-endian bytes: single bytes at offsets 0 to 5,
 * an int at 6 to 9, a frame-rate code at 10, a byte at 11, an int at 12 to 15 and a second
 * frame-rate code at 16. The codes are mapped to TimeCodeMode and FrameRate constants by value.
 */
package com.melsatra.insta360micsdk.internal;

public abstract class RxTimeCodeStatusParser {
    public static RxDeviceTimeCodeStatus parseRxTimeCodeStatus(byte[] body, ParseContext responseMeta) {
        FrameRate frameRate;
        body.getClass();
        responseMeta.getClass();
        if (body.length < 17) {
            throw new IllegalArgumentException(("RXDeviceRxTimeCodeStatus body too short: " + body.length).toString());
        }
        ByteOrder2 byteOrder = ByteOrder2.LITTLE;
        // Masking with 255 and narrowing back to byte leaves the bit pattern unchanged, so 0xF0 is
        // stored as -16.
        byte deviceStatus = (byte) (ByteReader.readUnsignedByte(body, 0, byteOrder) & 255);
        byte isMainDevice = (byte) (ByteReader.readUnsignedByte(body, 1, byteOrder) & 255);
        byte clockSource = (byte) (ByteReader.readUnsignedByte(body, 2, byteOrder) & 255);
        byte clockOffset = (byte) (ByteReader.readUnsignedByte(body, 3, byteOrder) & 255);
        byte startTimeDigit = (byte) (ByteReader.readUnsignedByte(body, 4, byteOrder) & 255);
        byte modeCode = (byte) (ByteReader.readUnsignedByte(body, 5, byteOrder) & 255);
        // readInt consumes four bytes, which is why the next field starts at offset 10.
        int firstValue = ByteReader.readInt(body, 6, byteOrder);
        byte frameRateCode = (byte) (ByteReader.readUnsignedByte(body, 10, byteOrder) & 255);
        byte extraByte = (byte) (ByteReader.readUnsignedByte(body, 11, byteOrder) & 255);
        int secondValue = ByteReader.readInt(body, 12, byteOrder);
        byte secondFrameRateCode = (byte) (255 & ByteReader.readUnsignedByte(body, 16, byteOrder));
        TimeCodeMode.Companion.getClass();
        TimeCodeMode mode = null;
        for (TimeCodeMode timeCodeMode : TimeCodeMode.values()) {
            if (timeCodeMode.value == modeCode) {
                mode = timeCodeMode;
                break;
            }
        }
        // An unknown mode code falls back to NA.
        if (mode == null) {
            mode = TimeCodeMode.NA;
        }
        FrameRate.Companion.getClass();
        FrameRate matchedFrameRate = null;
        for (FrameRate candidate : FrameRate.values()) {
            if (candidate.value == frameRateCode) {
                matchedFrameRate = candidate;
                break;
            }
        }
        // The fallback here is FRAME_RATE_24, unlike the FRAME_RATE_23_98 default RxDeviceState
        // uses before any status is parsed.
        if (matchedFrameRate == null) {
            frameRate = FrameRate.FRAME_RATE_24;
        } else {
            frameRate = matchedFrameRate;
        }
        FrameRate secondFrameRate = null;
        for (FrameRate candidate : FrameRate.values()) {
            if (candidate.value == secondFrameRateCode) {
                secondFrameRate = candidate;
                break;
            }
        }
        if (secondFrameRate == null) {
            // The second rate falls back to FRAME_RATE_24 in the same way.
            secondFrameRate = FrameRate.FRAME_RATE_24;
        }
        return new RxDeviceTimeCodeStatus(deviceStatus, isMainDevice, clockSource, clockOffset, startTimeDigit, mode, firstValue, frameRate, extraByte, secondValue, secondFrameRate);
    }
}
