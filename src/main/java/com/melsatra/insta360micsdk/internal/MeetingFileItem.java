/*
 * Value type for one 8-byte list entry: a 32-bit fileTime and two 16-bit fields, fileDuration and
 * fileFragment, with encoding, field-wise equality and unsigned printing.
 */
package com.melsatra.insta360micsdk.internal;

public final class MeetingFileItem {
    public final int fileTime;
    public final short fileDuration;
    public final short fileFragment;

    public MeetingFileItem(int fileTime, short fileDuration, short fileFragment) {
        this.fileTime = fileTime;
        this.fileDuration = fileDuration;
        this.fileFragment = fileFragment;
    }

    public final byte[] toBytes(ByteOrder2 byteOrder) {
        // Writes fileTime, fileDuration, then fileFragment in the given byte order, the layout
        // parseMeetingFileItem reads at offsets 0, 4 and 6.
        return kotlin.collections.ArraysKt.plus(kotlin.collections.ArraysKt.plus(ByteReader.intToBytes(this.fileTime, byteOrder), ByteReader.shortToBytes(this.fileDuration, byteOrder)), ByteReader.shortToBytes(this.fileFragment, byteOrder));
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference is equal; otherwise all three fields must match, and null or another
        // type is unequal.
        if (this != other) {
            if (other instanceof MeetingFileItem) {
                MeetingFileItem meetingFileItem = (MeetingFileItem) other;
                if (this.fileTime != meetingFileItem.fileTime) {
                    return false;
                }
                if (this.fileDuration != meetingFileItem.fileDuration) {
                    return false;
                }
                if (this.fileFragment != meetingFileItem.fileFragment) {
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
        // Example: fileTime 1, fileDuration 2, fileFragment 3 gives (1*31 + 2)*31 + 3 = 1026.
        return (((Integer.hashCode(this.fileTime) * 31) + Short.hashCode(this.fileDuration)) * 31) + Short.hashCode(this.fileFragment);
    }

    @Override
    public final String toString() {
        // The int prints unsigned and the shorts are masked with 0xFFFF, so no field shows as
        // negative.
        return "MeetingFileItem(fileTime=" + Integer.toUnsignedString(this.fileTime) + ", fileDuration=" + String.valueOf(this.fileDuration & 0xFFFF) + ", fileFragment=" + String.valueOf(this.fileFragment & 0xFFFF) + ")";
    }
}
