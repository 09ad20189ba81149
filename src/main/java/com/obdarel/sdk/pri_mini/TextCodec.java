/*
 * String helpers: random alphanumeric tokens, percent-escaping of commas and colons,
 * byte-to-string decoding and uppercase hex encoding.
 */
package com.obdarel.sdk.pri_mini;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

public abstract class TextCodec {
    public static final KeyMaterial emptyHolder = new KeyMaterial();

    static {
        new SecureRandom();
    }

    /**
     * Draws each character from the 62-symbol set with SecureRandom; a len of 0 or less yields an
     * empty string.
     */
    public static String randomAlphanumeric(int len) {
        Random rand = new SecureRandom();
        String charset = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(charset.charAt(rand.nextInt(charset.length())));
        }
        return sb.toString();
    }

    public static String escapeCommaColon(String value) {
        String special = ",:";
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(special)) {
            return value;
        }
        StringBuilder buf = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (special.indexOf(ch) >= 0) {
                // %H formats the Character's hash code, which is its char value, in uppercase hex,
                // so ',' becomes %2C and ':' becomes %3A.
                buf.append('%').append(String.format("%H", Character.valueOf(ch)));
            } else {
                buf.append(ch);
            }
        }
        return buf.toString();
    }

    public static String decodeBytes(String charsetName, byte[] bytes) {
        try {
            // A null charset uses the platform default; an unknown charset name yields null
            // instead of throwing.
            return charsetName == null ? new String(bytes) : new String(bytes, charsetName);
        } catch (UnsupportedEncodingException ex) {
            return null;
        }
    }

    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer(b.length);
        for (int i = 0; i < b.length; i++) {
            String s = Integer.toHexString(b[i] & 255);
            // Pads single-digit values so every byte takes two characters: 0x0A gives "0A", 0xFF
            // gives "FF".
            if (s.length() < 2) {
                buffer.append(0);
            }
            buffer.append(s.toUpperCase(Locale.getDefault()));
        }
        return buffer.toString();
    }
}
