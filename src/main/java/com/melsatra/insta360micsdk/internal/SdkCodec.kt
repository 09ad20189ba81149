package com.melsatra.insta360micsdk.internal

/**
 * The facade's meeting-file transfer service (its full form, MeetingFileSender, with the same
 * constructor, is not yet in the build): holds the session's protocol client and transfer arbiter
 * while the facade keeps it for the connection.
 */
internal class SdkCodec(
    val client: ProtocolClient,
    val arbiter: Arbiter,
)
