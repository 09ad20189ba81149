package com.melsatra.insta360micsdk.wallpaper

/** The dither a preview uses: QUANTIZE (two levels) or Floyd–Steinberg over the six-colour palette. */
enum class DitherAlgType {
    QUANTIZE,
    FLOYD_STEINBERG,
}
