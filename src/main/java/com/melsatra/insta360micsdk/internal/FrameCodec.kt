package com.melsatra.insta360micsdk.internal

/** Turns a [Frame] into the bytes written to the link ([PacketCodec] is the protocol's codec). */
interface FrameCodec {
    fun encode(frame: Frame, strategy: PayloadSized): ByteArray
}
