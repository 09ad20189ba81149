/*
 * Exposes a zero constant; first loading the class also reads a shared instance, so that class
 * initializes too, and builds a discarded three-byte string from hex pairs.
 */
package com.obdarel.sdk.pri_mini;

public abstract class ConstantHolder {
    public static final int defaultValue;

    static {
        defaultValue = 0;
        // ensures SettingsHolder is loaded
        com.tencent.obdarel.sdk.base.SharedComponent settings = com.tencent.obdarel.sdk.base.SharedInstances.instance;
        byte[] bytes = new byte[3];
        for (int i = 0; i < 3; i++) {
            int offset = i * 2;
            bytes[i] = Integer.valueOf("414553".substring(offset, offset + 2), 16).byteValue();
        }
        new String(bytes);
    }
}
