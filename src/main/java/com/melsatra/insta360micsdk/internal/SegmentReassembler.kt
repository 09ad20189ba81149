/*
 * Keeps the undecoded byte tail and the open segment run across emit calls, with the run null when
 * no START is pending, so one START to END run may span several chunks.
 */
package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.FlowCollector

/**
 * 把收到的字节解码成帧，SINGLE 直接路由，START / MIDDLE / END 分片拼回完整帧后再路由；
 * 未凑成完整帧的字节留在 [buffer] 等下一次数据。
 */
internal class SegmentReassembler(
    private val merger: ProtocolClient,
    private var buffer: ByteArray,
    private var segments: MutableList<Frame>?
) : FlowCollector<ByteArray> {

    override suspend fun emit(value: ByteArray) {
        this.buffer = this.buffer + value
        val ctx = this.merger.connection.getFrameContext()
        // decode yields the complete frames and the bytes it could not yet use; the cast throws if
        // encoder is not a PacketCodec.
        val (frames, remaining) = (this.merger.encoder as PacketCodec).decode(this.buffer, ctx)
        this.buffer = remaining
        for (frame in frames) {
            when (frame.flag) {
                FrameFlag.SINGLE -> {
                    this.segments = null
                    routeFrame(this.merger, frame)
                }
                FrameFlag.START -> {
                    // A new START replaces an earlier run that never got its END.
                    this.segments = mutableListOf(frame)
                }
                FrameFlag.MIDDLE -> {
                    val segs = this.segments
                    if (segs == null) {
                        Loggers.ble("ACCESSORY_SDK", "segment MIDDLE without START, drop seq=${frame.seq}")
                    } else {
                        segs.add(frame)
                    }
                }
                FrameFlag.END -> {
                    val segs = this.segments
                    if (segs == null) {
                        Loggers.ble("ACCESSORY_SDK", "segment END without START, 直接丢弃 seq=${frame.seq}")
                    } else {
                        segs.add(frame)
                        // For example, START, MIDDLE, END passes a three-frame list to reassemble;
                        // segments is reset to null before routing, so stray MIDDLE or END frames
                        // after it are dropped.
                        val reassembled = reassemble(merger, segs)
                        this.segments = null
                        routeFrame(this.merger, reassembled)
                    }
                }
            }
        }
    }
}
