package com.melsatra.insta360micsdk.internal

/**
 * Plain holder for one page of a meeting file list.
 */
internal data class MeetingFileListPage(
    val totalCount: UShort,
    val offset: UShort,
    val itemCount: UByte,
    val itemType: UByte,
    val items: ArrayList<Any>
) {
    companion object {
        /** Java parsers pass the unsigned fields as their signed bit patterns. */
        @JvmStatic
        fun of(totalCount: Short, offset: Short, itemCount: Byte, itemType: Byte, items: ArrayList<Any>) =
            MeetingFileListPage(totalCount.toUShort(), offset.toUShort(), itemCount.toUByte(), itemType.toUByte(), items)
    }
}
