/*
 * Decodes a PreBindInfo from a byte body of at least 113 bytes. Byte 0 is a result code, followed
 * by four fixed-width strings at offsets 1, 33, 65 and 81 with widths 32, 32, 16 and 32. The code
 * is matched against the PreBindResultCode values, and UNKNOWN is used when none matches.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public final class PreBindInfoParser {
    public static PreBindInfo decode(byte[] body, ParseContext meta) {
        body.getClass();
        meta.getClass();
        // 113 is exactly where the last string ends, 81 plus 32; any shorter body throws
        // IllegalArgumentException before reading.
        if (body.length < 113) {
            throw new IllegalArgumentException(("PreBindInfo body too short: " + body.length + " < 113").toString());
        }
        int resultValue = ByteReader.readUnsignedByte(body, 0, ByteOrder2.LITTLE) & 255;
        String strReadString = StringReader2.readString(body, 1, 32);
        String strReadString2 = StringReader2.readString(body, 33, 32);
        String strReadString3 = StringReader2.readString(body, 65, 16);
        String strReadString4 = StringReader2.readString(body, 81, 32);
        PreBindResultCode.Companion.getClass();
        Iterator iterator = PreBindResultCode.entries.iterator();
        PreBindResultCode found = null;
        while (iterator.hasNext()) {
            PreBindResultCode preBindResultCode = (PreBindResultCode) iterator.next();
            if (preBindResultCode.value == resultValue) {
                found = preBindResultCode;
                break;
            }
        }
        PreBindResultCode preBindResultCode2 = found == null ? PreBindResultCode.UNKNOWN : found;
        return new PreBindInfo(preBindResultCode2, strReadString, strReadString2, strReadString3, strReadString4);
    }
}
