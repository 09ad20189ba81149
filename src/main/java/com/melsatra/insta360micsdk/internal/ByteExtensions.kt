package com.melsatra.insta360micsdk.internal

// Kotlin forms of the ByteReader / StringReader2 codecs that the protocol value classes call as
// extensions: unsigned values keep their bit pattern, strings are written into a fixed-width field.

internal fun UInt.toBytes(byteOrder: ByteOrder2): ByteArray = ByteReader.intToBytes(toInt(), byteOrder)

internal fun UShort.toBytes(byteOrder: ByteOrder2): ByteArray = ByteReader.shortToBytes(toShort(), byteOrder)

internal fun String.toFixedLengthBytes(size: Int): ByteArray = StringReader2.writeFixedBytes(this, size)
