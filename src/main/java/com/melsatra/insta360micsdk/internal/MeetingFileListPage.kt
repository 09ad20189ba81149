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
)
