/*
 * Decodes an authorization reply: two 16-byte strings at offsets 0 and 16 and a status byte at 32,
 * where 1 maps to UNAUTHORIZE, 2 to SYSTEMBUSY and any other value, 0 included, to AUTHORIZE.
 */
package com.melsatra.insta360micsdk.internal;

public final class AuthResponseParser {
    public static AuthorizeInfo decode(byte[] bytes, ParseContext parseContext) {
        String firstText = StringReader2.readString(bytes, 0, 16);
        String secondText = StringReader2.readString(bytes, 16, 16);
        int status = ByteReader.readUnsignedByte(bytes, 32, ByteOrder2.LITTLE) & 255;
        return new AuthorizeInfo(firstText, secondText, status != 0 ? status != 1 ? status != 2 ? AuthorizeType.AUTHORIZE : AuthorizeType.SYSTEMBUSY : AuthorizeType.UNAUTHORIZE : AuthorizeType.AUTHORIZE);
    }
}
