/*
 * Defines the wallpaper set error, an AccessoryException whose code is one of the 7220 to 7224
 * constants covering device conditions, cancellation and protocol errors.
 */
package com.melsatra.insta360micsdk.wallpaper

import com.melsatra.insta360micsdk.AccessoryException

class WallpaperSetException(code: Int, message: String, cause: Throwable? = null) :
    AccessoryException(code, message, cause) {
    companion object {
        const val LOW_BATTERY = 7220
        const val TEMPERATURE_TOO_LOW = 7221
        const val REFRESHING = 7222
        const val CANCELLED = 7223
        const val PROTOCOL_ERROR = 7224
    }
}
