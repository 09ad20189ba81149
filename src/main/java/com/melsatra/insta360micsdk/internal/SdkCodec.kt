package com.melsatra.insta360micsdk.internal

/** The facade's meeting-file transfer service under its decompiled name: [MeetingFileSender]. */
internal typealias SdkCodec = MeetingFileSender
