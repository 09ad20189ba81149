package com.melsatra.insta360micsdk.internal

/** The protocol client's name for [ByteOrder2]. */
typealias Endianness = ByteOrder2
