package com.melsatra.insta360micsdk.internal

/**
 * Sent when a real-time meeting file ends, giving its id, total byte size and block count.
 */
internal data class RealTimeEndNotify(
    val id: MeetingFileId,
    val fileSize: ULong,
    val totalBlocks: UInt,
) {
    companion object {
        /** Java parsers pass the unsigned fields as their signed bit patterns. */
        @JvmStatic
        fun of(id: MeetingFileId, fileSize: Long, totalBlocks: Int) = RealTimeEndNotify(id, fileSize.toULong(), totalBlocks.toUInt())
    }
}
