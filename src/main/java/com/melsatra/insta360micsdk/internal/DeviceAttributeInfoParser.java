package com.melsatra.insta360micsdk.internal;

import bytes.UnsignedBytes;
import collections.ArrayOps;
import java.util.ArrayList;
import log.LogImpl;
import text.StringBuilders;

/**
 * Parses an attribute-info body: a 34-byte header, main attribute data, then an optional block of
 * sub-devices.
 */
public final class DeviceAttributeInfoParser {

    public static CommonDeviceAttributeInfoResponse parse(byte[] body, ParseContext context) {
        // The fixed header is device type (16 bytes), serial number (16) and main attribute code
        // (2), so 34 bytes is the minimum.
        if (body.length < 34) {
            String message = com.huawei.hms.adapter.a_2.j(body.length, "CommonDeviceAttributeInfoInfo body too short: ");
            throw new IllegalArgumentException(message.toString());
        }
        String deviceType = ByteStrings.readString(body, 0, 16);
        String serialNumber = ByteStrings.readString(body, 16, 16);
        ByteOrder2 order = ByteOrder2.LITTLE;
        short mainCode = ByteReader.readShort(body, 32, order);
        CommandType mainAttributeType = null;
        // Unknown codes fall back to NONE instead of failing, so the size used below comes from
        // NONE.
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
        // Example: with a main data size of 10, the sub-device count byte sits at 44.
        int subDevicesCountOffset = mainSize + 34;
        // 解析主信息
        AttributeInfo deviceAttributeInfo = InfoDecoder.decodeInfo(
                mainAttributeType,
                ArrayOps.copyRange(34, subDevicesCountOffset, body),
                context);

        // 无 subDevice 直接返回
        if (body.length <= subDevicesCountOffset) {
            return new CommonDeviceAttributeInfoResponse(
                    deviceType,
                    serialNumber,
                    mainAttributeType,
                    deviceAttributeInfo);
        }

        // The sub-device layout is one count byte at the offset, then a 2-byte sub attribute code,
        // then the records.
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
        // The records start after the count byte (1) and the sub code (2): mainSize + 37.
        int index = mainSize + 37;
        // Each record is type (16) plus serial (16) plus the sub attribute data.
        int subElementSize = subAttributeType.dataSize() + 32;
        // The count is capped by the bytes actually present, so a count byte larger than the body
        // never reads past the end.
        int maxSubDevices = (body.length - index) / subElementSize;
        if (maxSubDevices < 0) {
            maxSubDevices = 0;
        }
        if (subDeviceCount > maxSubDevices) {
            subDeviceCount = maxSubDevices;
        }
        ArrayList<DeviceAttributeInfo> subDevices = new ArrayList<>(subDeviceCount);
        for (int i = 0; i < subDeviceCount; i++) {
            String subDevicesDeviceType = ByteStrings.readString(body, index, 16);
            String subDevicesSn = ByteStrings.readString(body, index + 16, 16);

            // Moves past the type and serial to the attribute data for this record.
            index += 32;

            int end = subAttributeType.dataSize() + index;
            byte[] subDevicesInfoData = ArrayOps.copyRange(index, end, body);

            UnsignedBytes empty = UnsignedBytes.EMPTY;
            UnsignedBytes unsignedData = LogImpl.wrap(subDevicesInfoData);
            TaggedLogger.logTagged(
                    "CommonDeviceAttributeInfoResponse",
                    "subDevice body:" + unsignedData + " size:" + subDevicesInfoData.length);

            AttributeInfo parseResult = InfoDecoder.decodeInfo(subAttributeType, subDevicesInfoData, context);

            subDevices.add(new DeviceAttributeInfo(
                    subDevicesDeviceType,
                    subDevicesSn,
                    parseResult));
            index = end;
        }

        TaggedLogger.logTagged(
                "CommonDeviceAttributeInfoResponse",
                StringBuilders.of("------mainAttributeType:", mainAttributeType.name(), " subAttributeType:",
                        subAttributeType.name(), " subs:").append(subDevices)
                        .append("  size:").append(body.length).toString());

        // The count is narrowed back to a byte; it always fits because it came from one unsigned
        // byte.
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
