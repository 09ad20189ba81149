/*
 * Decodes a device attribute-info body into a CommonDeviceAttributeInfoResponse. The body holds a
 * 16-byte device type, a 16-byte serial, a little-endian 2-byte attribute code at offset 32, and
 * then the main attribute data, whose length comes from the matching CommandType. An optional tail
 * holds a sub-device count byte, one sub-attribute code shared by every sub-device, and per-device
 * records made of two 16-byte strings plus that attribute's data. Unknown codes map to
 * CommandType.NONE, and the count is clamped to the number of records the remaining bytes can
 * hold.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.ArrayList;

public final class DeviceAttributeInfoParser {

    public static CommonDeviceAttributeInfoResponse parse(byte[] body, ParseContext context) {
        // 34 is 16 bytes of type, 16 bytes of serial and a 2-byte code. Shorter bodies are
        // rejected before any read.
        if (body.length < 34) {
            String message = ("CommonDeviceAttributeInfoInfo body too short: " + body.length);
            throw new IllegalArgumentException(message.toString());
        }
        String deviceType = StringReader2.readString(body, 0, 16);
        String serialNumber = StringReader2.readString(body, 16, 16);
        ByteOrder2 order = ByteOrder2.LITTLE;
        short mainCode = ByteReader.readShort(body, 32, order);
        CommandType mainAttributeType = null;
        // Linear search over the enum constants, where the first constant whose code matches wins.
        for (CommandType type : CommandType.values()) {
            if (type.code == mainCode) {
                mainAttributeType = type;
                break;
            }
        }
        if (mainAttributeType == null) {
            mainAttributeType = CommandType.NONE;
        }
        int mainSize = mainAttributeType.dataSize();
        // This is the offset of the count byte right after the main data; with a main dataSize of
        // 4 it is 38. If the body ends inside the main data, Arrays.copyOfRange pads the missing
        // bytes with zeros.
        int subDevicesCountOffset = mainSize + 34;
        // 解析主信息
        AttributeInfo deviceAttributeInfo = InfoDecoder.decodeInfo(
                mainAttributeType,
                java.util.Arrays.copyOfRange(body, 34, subDevicesCountOffset),
                context);

        // 无 subDevice 直接返回
        if (body.length <= subDevicesCountOffset) {
            // Short form: the body ends at or before the count byte, so there are no sub-device
            // fields.
            return new CommonDeviceAttributeInfoResponse(
                    deviceType,
                    serialNumber,
                    mainAttributeType,
                    deviceAttributeInfo);
        }

        // Masking with 0xff gives a count from 0 to 255.
        int subDeviceCount = ByteReader.readUnsignedByte(body, subDevicesCountOffset, order) & 0xff;
        // short 读取 short->int 注意符号位
        short subCode = ByteReader.readShort(body, mainSize + 35, order);
        CommandType subAttributeType = null;
        for (CommandType type : CommandType.values()) {
            if (type.code == subCode) {
                subAttributeType = type;
                break;
            }
        }
        if (subAttributeType == null) {
            subAttributeType = CommandType.NONE;
        }
        // Records start after the count byte (1) and the sub code (2), that is at mainSize + 34 +
        // 3.
        int index = mainSize + 37;
        // Each record is 16 bytes of type, 16 bytes of serial and the sub data. With a sub
        // dataSize of 4 a record is 36 bytes.
        int subElementSize = subAttributeType.dataSize() + 32;
        // Only whole records count: 80 remaining bytes with 36-byte records allow 2.
        int maxSubDevices = (body.length - index) / subElementSize;
        if (maxSubDevices < 0) {
            maxSubDevices = 0;
        }
        // For example, a count byte of 5 with room for 2 records yields 2 records, so reads stay
        // inside the body.
        if (subDeviceCount > maxSubDevices) {
            subDeviceCount = maxSubDevices;
        }
        ArrayList<DeviceAttributeInfo> subDevices = new ArrayList<>(subDeviceCount);
        for (int i = 0; i < subDeviceCount; i++) {
            String subDevicesDeviceType = StringReader2.readString(body, index, 16);
            String subDevicesSn = StringReader2.readString(body, index + 16, 16);

            // Skips the two 16-byte strings to reach this record's data.
            index += 32;

            int end = subAttributeType.dataSize() + index;
            byte[] subDevicesInfoData = java.util.Arrays.copyOfRange(body, index, end);

            // Arrays.toString prints the bytes as signed values in the log.
            String unsignedData = java.util.Arrays.toString(subDevicesInfoData);
            DeviceLogKt.logTagged(
                    "CommonDeviceAttributeInfoResponse",
                    "subDevice body:" + unsignedData + " size:" + subDevicesInfoData.length);

            AttributeInfo parseResult = InfoDecoder.decodeInfo(subAttributeType, subDevicesInfoData, context);

            subDevices.add(new DeviceAttributeInfo(
                    subDevicesDeviceType,
                    subDevicesSn,
                    parseResult));
            // Moves to the start of the next record.
            index = end;
        }

        DeviceLogKt.logTagged(
                "CommonDeviceAttributeInfoResponse",
                new StringBuilder("------mainAttributeType:").append(mainAttributeType.name()).append(" subAttributeType:")
                        .append(subAttributeType.name()).append(" subs:").append(subDevices)
                        .append("  size:").append(body.length).toString());

        // Stores the clamped count, not the raw byte. Casting it to byte makes values from 128 to
        // 255 negative.
        return new CommonDeviceAttributeInfoResponse(
                deviceType,
                serialNumber,
                mainAttributeType,
                deviceAttributeInfo,
                (byte) subDeviceCount,
                subAttributeType,
                subDevices);
    }
}
