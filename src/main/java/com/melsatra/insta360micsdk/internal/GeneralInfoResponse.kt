package com.melsatra.insta360micsdk.internal

/** The reply body of a raw (general info) command: what sendRawCommand's RawReplyParser returns. */
typealias GeneralInfoResponse = ByteArray
