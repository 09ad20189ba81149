package com.tencent.obdarel.sdk.base;

/**
 * Jce message codec of the report path: a message to its bytes (UTF-8 strings; null when it
 * cannot be written) and bytes into a fresh message shaped like the template (null when they do
 * not decode). The encoded-string helpers other files read from this holder are not written (no
 * decoder is added).
 */
public final class ConstantStrings {
    private ConstantStrings() {
    }

    public static byte[] encodeStruct(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        try {
            JceOutputStream out = new JceOutputStream();
            out.encoding = "UTF-8";
            struct.writeTo(out);
            byte[] bytes = new byte[out.buffer.position()];
            System.arraycopy(out.buffer.array(), 0, bytes, 0, bytes.length);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    public static JceStruct decodeStruct(byte[] bytes, JceStruct template) {
        if (bytes == null || template == null) {
            return null;
        }
        try {
            JceStruct value = template.getClass().getDeclaredConstructor().newInstance();
            JceInputStream in = new JceInputStream(bytes);
            in.encoding = "UTF-8";
            value.readFrom(in);
            return value;
        } catch (Exception e) {
            return null;
        }
    }
}
