/*
 * Encodes a delete-file-list request as a 3-byte header (list type, zero, item count) followed by
 * 6 bytes per item.
 */
package com.melsatra.insta360micsdk.internal

data class MeetingDelFileListReq(
    val items: List<MeetingDelItem>,
    val listType: MeetingListType,
    val itemType: UByte = 0u
) {
    init {
        // The count must fit the one-byte header field at index 2.
        require(items.size <= 255) {
            "DelFileList item_count exceeds u8: ${items.size}"
        }
    }

    fun encode(byteOrder: ByteOrder2): ByteArray {
        // For example, 2 items give 3 + 12 = 15 bytes, with the items at offsets 3 and 9.
        val result = ByteArray(3 + 6 * items.size)
        result[0] = listType.code
        result[1] = 0
        result[2] = items.size.toByte()
        var offset = 3
        val iterator = items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val bytes = item.toBytes(byteOrder)
            bytes.copyInto(result, offset)
            offset += 6
        }
        return result
    }
}
