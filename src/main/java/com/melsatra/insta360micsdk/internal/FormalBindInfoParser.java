/*
 * Decodes a FormalBindInfo body of at least 113 bytes: a result byte at offset 0 followed by four
 * fixed-width string fields.
 */
package com.melsatra.insta360micsdk.internal;

import java.util.Iterator;

public final class FormalBindInfoParser {

    public static FormalBindInfo decode(byte[] data, ParseContext ctx) {
        if (data.length < 113) throw new IllegalArgumentException("FormalBindInfo body too short: " + data.length + " < 113");
        int resultByte = ByteReader.readUnsignedByte(data, 0, ByteOrder2.LITTLE);
        // Masking with 255 gives a value in 0..255 to match against the ConfirmBindResultCode
        // codes.
        int resultCode = resultByte & 255;
        // The fields sit back to back: devKey at 1..32, userId at 33..64, serialNo at 65..80 and
        // userName at 81..112. That is why 113 is the minimum length.
        String devKey = StringReader2.readString(data, 1, 32);
        String userId = StringReader2.readString(data, 33, 32);
        String serialNo = StringReader2.readString(data, 65, 16);
        String userName = StringReader2.readString(data, 81, 32);
        ConfirmBindResultCode c = null;
        Iterator iterator = ConfirmBindResultCode.all.iterator();
        while (iterator.hasNext()) {
            ConfirmBindResultCode candidate = (ConfirmBindResultCode) iterator.next();
            if (candidate.code == resultCode) {
                c = candidate;
                break;
            }
        }
        // A code with no match becomes UNKNOWN rather than an error.
        if (c == null) c = ConfirmBindResultCode.UNKNOWN;
        ConfirmBindResultCode result = c;
        return new FormalBindInfo(result, devKey, userId, serialNo, userName);
    }
}
