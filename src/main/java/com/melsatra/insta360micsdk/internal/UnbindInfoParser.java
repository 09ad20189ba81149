/*
 * Decodes an unbind response of at least 113 bytes into UnbindInfo: one result-code byte, then
 * four zero-terminated text fields. Unmatched codes become UNKNOWN, and shorter bodies throw
 * IllegalArgumentException.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public final class UnbindInfoParser {

    public static UnbindInfo decode(byte[] body, ParseContext parseContext) {
        UnbindResultCode unbindResultCode;
        // The layout is byte 0 for the code, bytes 1–32, 33–64, 65–80 (16 bytes) and 81–112 for
        // the four texts, so 1+32+32+16+32 = 113. Bytes past 112 are ignored.
        if (body.length >= 113) {
            // & 255 turns the signed byte into 0 to 255, so 0xC8 compares as 200, not -56.
            int unsignedByte = ByteReader.readUnsignedByte(body, 0, ByteOrder2.LITTLE) & 255;
            String firstText = StringReader2.readString(body, 1, 32);
            String secondText = StringReader2.readString(body, 33, 32);
            String thirdText = StringReader2.readString(body, 65, 16);
            String fourthText = StringReader2.readString(body, 81, 32);
            // Linear search over the enum entries. The first entry whose code matches wins.
            Iterator<?> it = UnbindResultCode.entries.iterator();
            while (true) {
                if (!it.hasNext()) {
                    unbindResultCode = null;
                    break;
                }
                unbindResultCode = (UnbindResultCode) it.next();
                if (unbindResultCode.code == unsignedByte) {
                    break;
                }
            }
            UnbindResultCode resultCode = unbindResultCode;
            // A code with no matching entry becomes UNKNOWN rather than failing the decode.
            if (resultCode == null) {
                resultCode = UnbindResultCode.UNKNOWN;
            }
            return new UnbindInfo(resultCode, firstText, secondText, thirdText, fourthText);
        }
        throw new IllegalArgumentException(("UnbindInfo body too short: " + body.length + " < 113").toString());
    }
}
