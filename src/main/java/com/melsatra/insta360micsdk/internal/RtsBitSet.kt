package com.melsatra.insta360micsdk.internal

/**
 * The last seqs of a real-time audio stream, one slot per seq and [mask] (slot index = seq and
 * mask), so a packet whose seq is still in its slot is a duplicate.
 */
internal class RtsBitSet(size: Int = 256) {
    val mask: Int = size - 1
    val slots: IntArray = IntArray(size) { -1 }
}
