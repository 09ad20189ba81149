/*
 * One SegmentReassembler collects all of frameFlow, keeping leftover bytes and open segments
 * between chunks.
 */
package com.melsatra.insta360micsdk.internal

/**
 * 读取循环：把连接上收到的字节交给 [SegmentReassembler] 解帧、重组分片并交给 merger 路由。
 */
internal class ReassembleJob(private val merger: ProtocolClient) {

    suspend fun run() {
        merger.connection.frameFlow.collect(SegmentReassembler(merger, ByteArray(0), null))
    }
}
