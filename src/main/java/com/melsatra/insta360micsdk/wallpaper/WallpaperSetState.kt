/*
 * Reports a wallpaper set as in progress with a percent, as a success with a file id, or as a
 * failure.
 */
package com.melsatra.insta360micsdk.wallpaper

sealed class WallpaperSetState {
    data class InProgress(val percent: Float) : WallpaperSetState()

    data class Success(val fileId: String) : WallpaperSetState()

    data class Failed(val exception: WallpaperSetException) : WallpaperSetState()
}
