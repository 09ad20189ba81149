package com.melsatra.insta360micsdk.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * A byte link to the device that speaks the frame protocol: [write] sends encoded frames, [frames]
 * delivers the frames decoded from what the device sends, framed as [config] says.
 */
interface BLETransport {
    val external: Boolean
    val state: StateFlow<TransportState?>
    val config: FrameContext
    val frames: Flow<Frame>

    /** The frame context, under the name the command layer reads it by. */
    val settings: FrameContext get() = config

    suspend fun connect()

    suspend fun write(bytes: ByteArray)

    suspend fun close()
}
