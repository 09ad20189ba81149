package com.melsatra.insta360micsdk.internal

/**
 * Body of a meeting-file delete request: the list type, the item count (2 bytes), then each item
 * (6 bytes: file time and fragment).
 */
internal class DelFileListReq(val items: List<MeetingDelItem>, val listType: MeetingListType) {
    fun encode(byteOrder: ByteOrder2): ByteArray =
        items.fold(byteArrayOf(listType.code) + ByteReader.shortToBytes(items.size.toShort(), byteOrder)) { acc, item -> acc + item.toBytes(byteOrder) }
}
