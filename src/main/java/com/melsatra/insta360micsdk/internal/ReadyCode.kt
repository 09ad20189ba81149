package com.melsatra.insta360micsdk.internal

/**
 * Why the device is not ready for a wallpaper (its answer to the ready-wallpaper command), as
 * WallpaperUploader reports it through onFail.
 */
enum class ReadyCode(private val value: Int) {
    TEMPERATURELIMIT(1),
    LOWPOWER(2),
    REFRESHING(3),
    UNKNOWN(-1),
    ;

    fun code(): Int = value

    companion object {
        /** The reason with this code; any other code (an upload or flow failure) is UNKNOWN. */
        @JvmStatic
        fun ofCode(code: Int): ReadyCode = entries.firstOrNull { it.value == code } ?: UNKNOWN
    }
}
