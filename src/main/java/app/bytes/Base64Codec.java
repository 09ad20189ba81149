/*
 * Holds the standard Base64 alphabet as bytes in BASE64, built once in the static block after
 * ByteString has been initialized.
 */
package app.bytes;

import logging.LogImpl;

public abstract class Base64Codec {
    public static final byte[] BASE64;

    static {
        // Makes sure ByteString is initialized first.
        ByteString byteString = ByteString.EMPTY;
        BASE64 = LogImpl.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        LogImpl.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
