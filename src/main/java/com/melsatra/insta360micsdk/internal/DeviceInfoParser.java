/*
 * Decodes a battery payload: two 16-byte strings at offsets 0 and 16, then level, battery type and
 * power type bytes at 32 to 34. Payloads longer than 35 bytes also carry a sub-entry count at 35,
 * followed by sub entries of the same 35-byte layout starting at offset 36, each decoded into a
 * SubBatteryInfo.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public final class DeviceInfoParser {
    public static BatteryInfo2 parse(byte[] bytes, ParseContext parseContext) {
        String firstText = StringReader2.readString(bytes, 0, 16);
        String secondText = StringReader2.readString(bytes, 16, 16);
        ByteOrder2 byteOrder2 = ByteOrder2.LITTLE;
        int batteryLevel = ByteReader.readUnsignedByte(bytes, 32, byteOrder2) & 255;
        int batteryTypeCode = ByteReader.readUnsignedByte(bytes, 33, byteOrder2) & 255;
        int powerTypeCode = ByteReader.readUnsignedByte(bytes, 34, byteOrder2) & 255;
        // A payload with no count byte yields the short form of BatteryInfo2 with no sub entries.
        if (bytes.length <= 35) {
            BatteryType batteryType = batteryTypeCode != 0 ? batteryTypeCode != 100 ? BatteryType.NONE : BatteryType.NONE : BatteryType.THICK;
            return new BatteryInfo2(firstText, secondText, batteryLevel, batteryType, powerTypeCode != 0 ? powerTypeCode != 1 ? PowerType.BATTERY : PowerType.ADAPTER : PowerType.BATTERY);
        }
        // The declared count is clamped to what the payload holds, e.g. 106 bytes with a declared
        // 3 gives (106 - 36) / 35 = 2 entries, so reads stay inside the array.
        int declaredCount = ByteReader.readUnsignedByte(bytes, 35, byteOrder2) & 255;
        int size = bytes.length;
        // Each sub entry takes 35 bytes after the 36-byte header.
        int count = Math.min(declaredCount, Math.max(size - 36, 0) / 35);
        ArrayList arrayList = new ArrayList(count);
        int index = 0;
        int offset = 36;
        while (index < count) {
            arrayList.add(new SubBatteryInfo(StringReader2.readString(bytes, offset, 16), StringReader2.readString(bytes, offset + 16, 16), ByteReader.readUnsignedByte(bytes, offset + 32, byteOrder2) & 255, toBatteryType(ByteReader.readUnsignedByte(bytes, offset + 33, byteOrder2) & 255), toPowerType(ByteReader.readUnsignedByte(bytes, offset + 34, byteOrder2) & 255)));
            index++;
            offset += 35;
        }
        return new BatteryInfo2(firstText, secondText, batteryLevel, toBatteryType(batteryTypeCode), toPowerType(powerTypeCode), count, arrayList);
    }

    private static BatteryType toBatteryType(int code) {
        // Code 0 maps to THICK and any other code, 100 included, to NONE.
        return code != 0 ? code != 100 ? BatteryType.NONE : BatteryType.NONE : BatteryType.THICK;
    }

    private static PowerType toPowerType(int code) {
        // Code 1 maps to ADAPTER and any other code to BATTERY.
        return code != 0 ? code != 1 ? PowerType.BATTERY : PowerType.ADAPTER : PowerType.BATTERY;
    }
}
