/*
 * Fits DeviceListParser.parse to the three-argument parser type that SimpleRequest takes, as
 * DeviceInfoRequestJob uses it.
 */
package com.melsatra.insta360micsdk.internal

/** 指向 [DeviceListParser.decode] 的函数引用；第一个参数不参与解码。 */
internal class DeviceInfoDecoderRef : (Int, ByteArray, ParseContext) -> DeviceInfo {
    override fun invoke(index: Int, bytes: ByteArray, meta: ParseContext): DeviceInfo =
        DeviceListParser.parse(bytes, meta)
}
