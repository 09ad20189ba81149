/*
 * Holds a time-code status made of byte flags, a mode, two int times and two frame rates, and
 * writes it as a fixed 17-byte record. The constructor rejects a null mode or frame rate. toBytes
 * writes each field at a fixed offset through ByteReader helpers in the caller's byte order.
 * Equality, hashing and text cover all eleven fields, and toString prints the bytes and both times
 * as unsigned numbers.
 */
package com.melsatra.insta360micsdk.internal;


public final class RxDeviceTimeCodeStatus {
    public final byte state;
    public final byte isMain;
    public final byte isOnline;
    public final byte isSyncMainTimeCode;
    public final byte isLastTimeSync;
    public final TimeCodeMode mode;
    public final int time;
    public final FrameRate frameRate;
    public final byte isConnectExternal;
    public final int externalTime;
    public final FrameRate externalFrameRate;

    public RxDeviceTimeCodeStatus(byte state, byte isMain, byte isOnline, byte isSyncMainTimeCode, byte isLastTimeSync, TimeCodeMode mode, int time, FrameRate frameRate, byte isConnectExternal, int externalTime, FrameRate externalFrameRate) {
        // These null checks run before any field is set, so a null mode or frame rate fails the
        // construction with a NullPointerException.
        mode.getClass();
        frameRate.getClass();
        externalFrameRate.getClass();
        this.state = state;
        this.isMain = isMain;
        this.isOnline = isOnline;
        this.isSyncMainTimeCode = isSyncMainTimeCode;
        this.isLastTimeSync = isLastTimeSync;
        this.mode = mode;
        this.time = time;
        this.frameRate = frameRate;
        this.isConnectExternal = isConnectExternal;
        this.externalTime = externalTime;
        this.externalFrameRate = externalFrameRate;
    }

    public final byte[] toBytes(ByteOrder2 byteOrder) {
        byteOrder.getClass();
        // Layout: 0 state, 1 to 4 the four flag bytes, 5 mode, 6 to 9 time, 10 frame rate, 11
        // external flag, 12 to 15 external time, 16 external frame rate; 17 bytes in all.
        byte[] result = new byte[17];
        // Each copyInto call copies source range [0, 1) or [0, 4) to the given offset, so extra
        // bytes from a helper would be dropped and a shorter array would make copyInto throw.
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.state, byteOrder), result, 0, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.isMain, byteOrder), result, 1, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.isOnline, byteOrder), result, 2, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.isSyncMainTimeCode, byteOrder), result, 3, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.isLastTimeSync, byteOrder), result, 4, 0, 1);
        // The mode and both frame rates are written through their value field, one byte each.
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.mode.value, byteOrder), result, 5, 0, 1);
        // Both int fields go through intToBytes with the same byteOrder, so a reader must use the
        // order the writer used.
        kotlin.collections.ArraysKt.copyInto(ByteReader.intToBytes(this.time, byteOrder), result, 6, 0, 4);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.frameRate.value, byteOrder), result, 10, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.isConnectExternal, byteOrder), result, 11, 0, 1);
        kotlin.collections.ArraysKt.copyInto(ByteReader.intToBytes(this.externalTime, byteOrder), result, 12, 0, 4);
        kotlin.collections.ArraysKt.copyInto(ByteReader.singleByteToBytes(this.externalFrameRate.value, byteOrder), result, 16, 0, 1);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RxDeviceTimeCodeStatus)) {
            return false;
        }
        RxDeviceTimeCodeStatus otherStatus = (RxDeviceTimeCodeStatus) other;
        // Every field is compared with ==, including mode and the frame rates, so those are
        // matched by reference.
        if (this.state != otherStatus.state) {
            return false;
        }
        if (this.isMain != otherStatus.isMain) {
            return false;
        }
        if (this.isOnline != otherStatus.isOnline) {
            return false;
        }
        if (this.isSyncMainTimeCode != otherStatus.isSyncMainTimeCode) {
            return false;
        }
        if (this.isLastTimeSync != otherStatus.isLastTimeSync) {
            return false;
        }
        if (this.mode != otherStatus.mode) {
            return false;
        }
        if (this.time != otherStatus.time) {
            return false;
        }
        if (this.frameRate != otherStatus.frameRate) {
            return false;
        }
        if (this.isConnectExternal != otherStatus.isConnectExternal) {
            return false;
        }
        if (this.externalTime != otherStatus.externalTime) {
            return false;
        }
        return this.externalFrameRate == otherStatus.externalFrameRate;
    }

    @Override
    public final int hashCode() {
        // This uses the same 31-based fold as the other value classes here; byte fields go through
        // Byte.hashCode, and the two int times go through HashCombiner.combineHash, which adds and
        // multiplies in one step.
        int result = Byte.hashCode(this.state) * 31;
        int result2 = (Byte.hashCode(this.isMain) + result) * 31;
        int result3 = (Byte.hashCode(this.isOnline) + result2) * 31;
        int result4 = (Byte.hashCode(this.isSyncMainTimeCode) + result3) * 31;
        int result5 = (Byte.hashCode(this.isLastTimeSync) + result4) * 31;
        int result6 = (this.mode.hashCode() + result5) * 31;
        // Example: with result6 = 10 and time 2 this gives (10 + 2) * 31 = 372.
        int result7 = HashCombiner.combineHash(this.time, result6, 31);
        int result8 = (this.frameRate.hashCode() + result7) * 31;
        int result9 = (Byte.hashCode(this.isConnectExternal) + result8) * 31;
        int result10 = HashCombiner.combineHash(this.externalTime, result9, 31);
        return this.externalFrameRate.hashCode() + result10;
    }

    @Override
    public final String toString() {
        // Masking with 0xFF makes a stored -1 byte print as 255, and Integer.toUnsignedString
        // makes a time of -1 print as 4294967295.
        String stateText = String.valueOf(this.state & 0xFF);
        String isMainText = String.valueOf(this.isMain & 0xFF);
        String isOnlineText = String.valueOf(this.isOnline & 0xFF);
        String isSyncText = String.valueOf(this.isSyncMainTimeCode & 0xFF);
        String isLastText = String.valueOf(this.isLastTimeSync & 0xFF);
        TimeCodeMode mode = this.mode;
        String timeText = Integer.toUnsignedString(this.time);
        FrameRate frameRate = this.frameRate;
        String isConnectText = String.valueOf(this.isConnectExternal & 0xFF);
        String externalTimeText = Integer.toUnsignedString(this.externalTime);
        FrameRate externalFrameRate = this.externalFrameRate;
        // The printed prefix is RXDeviceRxTimeCodeStatus, which differs from the class name, so
        // log searches must use that text.
        StringBuilder builder = new StringBuilder("RXDeviceRxTimeCodeStatus(state=").append(stateText).append(", isMain=").append(isMainText).append(", isOnline=");
        builder.append(isOnlineText).append(", isSyncMainTimeCode=").append(isSyncText).append(", isLastTimeSync=");
        builder.append(isLastText);
        builder.append(", mode=");
        builder.append(mode);
        builder.append(", time=");
        builder.append(timeText);
        builder.append(", frameRate=");
        builder.append(frameRate);
        builder.append(", isConnectExternal=");
        builder.append(isConnectText).append(", externalTime=").append(externalTimeText).append(", externalFrameRate=");
        return builder.append(externalFrameRate).append(")").toString();
    }
}
