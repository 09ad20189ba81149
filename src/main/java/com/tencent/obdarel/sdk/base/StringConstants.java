/*
 * Its static initializer first reads SharedInstances.instance, which forces that class to
 * initialize. It then parses a six-character hex string, two characters at a time, into three
 * bytes and builds a String from them that is not kept.
 */
package com.tencent.obdarel.sdk.base;

public abstract class StringConstants {

    public static final int MARKER = 0;

    static {
        // Reading the field makes the holder class initialize.
        SharedComponent component = SharedInstances.instance;
        byte[] bytes = new byte[3];
        for (int i = 0; i < 3; i++) {
            int start = i * 2;
            // Each pair of characters is parsed in base 16, so character offsets 0, 2 and 4 fill
            // bytes 0, 1 and 2.
            bytes[i] = Integer.valueOf("414553".substring(start, start + 2), 16).byteValue();
        }
        new String(bytes);
    }
}
