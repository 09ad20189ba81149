/*
 * Defines the wallpaper preview error, an AccessoryException whose code is one of the 7200 to 7204
 * constants for decode, convert and write failures.
 */
package com.melsatra.insta360micsdk.wallpaper

import com.melsatra.insta360micsdk.AccessoryException

class WallpaperPreviewException(code: Int, message: String, cause: Throwable? = null) :
    AccessoryException(code, message, cause) {
    companion object {
        const val UNKNOWN = 7200
        const val IMAGE_DECODE_FAILED = 7201
        const val CONVERT_FAILED = 7202
        const val WRITE_BIN_FAILED = 7203
        const val WRITE_META_FAILED = 7204
    }
}
