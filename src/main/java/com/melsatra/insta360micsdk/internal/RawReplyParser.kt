package com.melsatra.insta360micsdk.internal

/** Parser of a raw command's reply: the body as the device sent it (a non-zero status fails). */
class RawReplyParser : (Int, ByteArray, ResponseMeta) -> Any? {
    override fun invoke(status: Int, body: ByteArray, meta: ResponseMeta): Any? {
        if (status != 0) throw DeviceStatusException(status)
        return body
    }
}
