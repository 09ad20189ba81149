package com.melsatra.insta360micsdk.internal;

/**
 * Byte order of the device protocol's multi-byte fields. ByteReader reads and writes LITTLE as
 * little-endian and every other order as big-endian.
 */
public enum ByteOrder2 {
    LITTLE,
    BIG
}
