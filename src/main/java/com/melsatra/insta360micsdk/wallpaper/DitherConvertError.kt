package com.melsatra.insta360micsdk.wallpaper

/** Why a local wallpaper conversion step failed (decoding, dithering, writing the bin or meta file). */
enum class DitherConvertError {
    IMAGE_DECODE_FAILED,
    CONVERT_FAILED,
    WRITE_BIN_FAILED,
    WRITE_META_FAILED,
    UNKNOWN,
}
