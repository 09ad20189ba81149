/*
 * Pairs a MeetingFileItem with a MeetingFileInfo as one immutable value.
 */
package com.melsatra.insta360micsdk.internal

internal data class RealTimeMeetingFileInfo(
    val fileItem: MeetingFileItem,
    val info: MeetingFileInfo,
)
