/*
 * Decodes a storage-info payload into StorageInfo2. It reads a 52-byte little-endian header of two
 * 16-byte strings followed by five ints, then, when more bytes follow, a count byte and up to that
 * many 52-byte sub-device records in the same layout. The meta argument is only checked for null.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public abstract class MeetingFileParser {
    public static StorageInfo2 parseMeetingFile(byte[] data, ParseContext meta) {
        data.getClass();
        meta.getClass();
        String deviceType = StringReader2.readString(data, 0, 16);
        String serialNumber = StringReader2.readString(data, 16, 16);
        ByteOrder2 byteOrder = ByteOrder2.LITTLE;
        int freeSpace = ByteReader.readInt(data, 32, byteOrder);
        int totalSpace = ByteReader.readInt(data, 36, byteOrder);
        int freeRecordTime = ByteReader.readInt(data, 40, byteOrder);
        int currentRecordTime = ByteReader.readInt(data, 44, byteOrder);
        int totalRecordTime = ByteReader.readInt(data, 48, byteOrder);
        // A payload of 52 bytes or fewer gets the header-only constructor, with no sub-device
        // list.
        if (data.length <= 52) {
            return new StorageInfo2(deviceType, serialNumber, freeSpace, totalSpace, freeRecordTime, currentRecordTime, totalRecordTime);
        }
        // The count is a single byte at offset 52, masked to 0..255, so at most 255 records are
        // read.
        int subCount = ByteReader.readUnsignedByte(data, 52, byteOrder) & 255;
        int subStart = 53;
        // Each sub-device record is 52 bytes; never read past the data actually present.
        int available = (data.length - 53) / 52;
        if (available < 0) {
            available = 0;
        }
        // Example: a 200-byte payload holds (200 - 53) / 52 = 2 whole records, so a count byte of
        // 5 is clipped to 2 and the partial tail is ignored.
        int actual = subCount <= available ? subCount : available;
        ArrayList arrayList = new ArrayList(actual);
        for (int index = 0; index < actual; index++) {
            String deviceType2 = StringReader2.readString(data, subStart, 16);
            int serialStart = subStart + 16;
            String serialNumber2 = StringReader2.readString(data, serialStart, 16);
            ByteOrder2 byteOrder2 = ByteOrder2.LITTLE;
            int freeSpace2 = ByteReader.readInt(data, subStart + 32, byteOrder2);
            int totalSpace2 = ByteReader.readInt(data, subStart + 36, byteOrder2);
            int freeRecordTime2 = ByteReader.readInt(data, subStart + 40, byteOrder2);
            int currentRecordTime2 = ByteReader.readInt(data, subStart + 44, byteOrder2);
            int totalRecordTime2 = ByteReader.readInt(data, subStart + 48, byteOrder2);
            // Record starts run 53, 105, 157 and so on, one 52-byte step each.
            subStart += 52;
            arrayList.add(SubStorageInfo.of(deviceType2, serialNumber2, freeSpace2, totalSpace2, freeRecordTime2, currentRecordTime2, totalRecordTime2));
        }
        // The clipped count is stored, not the raw count byte, so it always matches the list size.
        return new StorageInfo2(deviceType, serialNumber, freeSpace, totalSpace, freeRecordTime, currentRecordTime, totalRecordTime, actual, arrayList);
    }
}
