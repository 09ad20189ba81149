package com.melsatra.insta360micsdk.internal

/** Byte order of the multi-byte fields of a frame and of its payload. */
enum class ByteOrder2 {
    LITTLE,
    BIG,
}

/** The name the protocol client uses for [ByteOrder2]. */
typealias Endianness = ByteOrder2
