/*
 * Decodes a device list. The main device's type, version and serial come as 16-byte strings,
 * followed by an optional count byte at offset 48 and 49-byte sub-device records, each made of a
 * status byte and three 16-byte strings.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public final class DeviceListParser {

    public static DeviceInfo parse(byte[] array, ParseContext context) {
        String deviceType = StringReader2.readString(array, 0, 16);
        String version = StringReader2.readString(array, 16, 16);
        String serialNumber = StringReader2.readString(array, 32, 16);
        // 无 subDevice 直接返回
        if (array.length <= 48) {
            // A body of 48 bytes or fewer has no count byte and yields an empty sub-device list.
            return new DeviceInfo(
                    deviceType,
                    version,
                    serialNumber,
                    java.util.Collections.emptyList());
        }
        int count = ByteReader.readUnsignedByte(array, 48, ByteOrder2.LITTLE) & 0xff;

        // 避免 count 与数组长度不一致时越界；按每项 49 字节计算上限
        int maxRecords = (array.length - 49) / 49;
        if (maxRecords < 0) {
            maxRecords = 0;
        }
        if (count > maxRecords) {
            count = maxRecords;
        }
        ArrayList<SubDeviceInfo> subList = new ArrayList<>(count);
        int index = 49;
        for (int i = 0; i < count; i++) {
            byte statusValue = ByteReader.readUnsignedByte(array, index, ByteOrder2.LITTLE);
            String subDeviceType = StringReader2.readString(array, index + 1, 16);
            String subVersion = StringReader2.readString(array, index + 17, 16);
            String subSerialNumber = StringReader2.readString(array, index + 33, 16);
            //  49 = 1 + 16 + 16 + 16
            index += 49;
            // Masking the status byte with 0xff keeps values above 127 positive.
            subList.add(new SubDeviceInfo(statusValue & 0xff, subDeviceType, subVersion, subSerialNumber));
        }
        return new DeviceInfo(deviceType, version, serialNumber, subList);
    }

}
