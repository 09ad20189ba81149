package com.melsatra.insta360micsdk.internal;

import java.util.List;

/**
 * Kind of file the app uploads to the device (first byte of a file info): firmware or wallpaper.
 */
public enum CommandSettings {
    OTA((byte) 1),
    Wallpaper((byte) 2);

    public static final List<CommandSettings> entries = List.of(values());

    public final byte code;

    CommandSettings(byte code) {
        this.code = code;
    }

    public final byte getCode() {
        return code;
    }
}
