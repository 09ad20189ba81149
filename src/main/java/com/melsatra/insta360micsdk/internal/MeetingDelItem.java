/*
 * Value type pairing a 32-bit fileTime with a 16-bit fileFragment, with byte encoding, field-wise
 * equality and unsigned printing.
 */
package com.melsatra.insta360micsdk.internal;

public final class MeetingDelItem {
    public final int fileTime;
    public final short fileFragment;

    public MeetingDelItem(int fileTime, short fileFragment) {
        this.fileTime = fileTime;
        this.fileFragment = fileFragment;
    }

    public final byte[] toBytes(ByteOrder2 byteOrder) {
        // fileTime's bytes come first, then fileFragment's, both in the given byte order.
        return kotlin.collections.ArraysKt.plus(ByteReader.intToBytes(this.fileTime, byteOrder), ByteReader.shortToBytes(this.fileFragment, byteOrder));
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal at once; otherwise both fields must match, and null or
        // another type is unequal.
        if (this != other) {
            if (other instanceof MeetingDelItem) {
                MeetingDelItem meetingDelItem = (MeetingDelItem) other;
                if (this.fileTime != meetingDelItem.fileTime) {
                    return false;
                }
                if (this.fileFragment != meetingDelItem.fileFragment) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (Integer.hashCode(this.fileTime) * 31) + Short.hashCode(this.fileFragment);
    }

    @Override
    public final String toString() {
        // Example: fileTime -1 prints as 4294967295 and fileFragment (short) -1 as 65535.
        return "MeetingDelItem(fileTime=" + Integer.toUnsignedString(this.fileTime) + ", fileFragment=" + String.valueOf(this.fileFragment & 0xFFFF) + ")";
    }
}
