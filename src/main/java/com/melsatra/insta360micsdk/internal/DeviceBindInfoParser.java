/*
 * Decodes a bind-info body of at least 129 bytes. It holds five fixed-width strings at offsets 0,
 * 16, 32, 64 and 96 (widths 16, 16, 32, 32 and 32) and a status byte at offset 128 that is mapped
 * to BindStatus.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public final class DeviceBindInfoParser {

    public static DeviceBindDevInfo decode(byte[] body, ParseContext context) {
        // 129 is 16 + 16 + 32 + 32 + 32 bytes of strings plus 1 status byte.
        if (body.length < 129) {
            String message = "DeviceBindDevInfo body too short: " + body.length + " < 129";
            throw new IllegalArgumentException(message);
        }
        String deviceType = StringReader2.readString(body, 0, 16);
        String serialNumber = StringReader2.readString(body, 16, 16);
        String bindAuthKey = StringReader2.readString(body, 32, 32);
        String generalUseId = StringReader2.readString(body, 64, 32);
        String generalUseNick = StringReader2.readString(body, 96, 32);
        int status = ByteReader.readUnsignedByte(body, 128, ByteOrder2.LITTLE) & 0xff;
        // Scans for the first BindStatus whose value equals the status. If none matches, the loop
        // ends with null and UNKNOWN is used.
        Iterator iterator = BindStatus.entries.iterator();
        Object candidate;
        do {
            if (!iterator.hasNext()) {
                candidate = null;
                break;
            }
            candidate = iterator.next();
        } while (((BindStatus) candidate).value != status);
        BindStatus found = (BindStatus) candidate;
        BindStatus bindStatus = found == null ? BindStatus.UNKNOWN : found;
        return new DeviceBindDevInfo(
                deviceType,
                serialNumber,
                bindAuthKey,
                generalUseId,
                generalUseNick,
                bindStatus);
    }
}
