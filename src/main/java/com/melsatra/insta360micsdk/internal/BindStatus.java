package com.melsatra.insta360micsdk.internal;

import java.util.List;

/** Bind status byte of the device's bind info (offset 128), in the order the SDK's bind status maps. */
public enum BindStatus {
    UNBOUND(0),
    PRE_BOUND(2),
    BOUND(1),
    UNKNOWN(-1);

    public static final List<BindStatus> entries = List.of(values());

    public final int value;

    BindStatus(int value) {
        this.value = value;
    }
}
