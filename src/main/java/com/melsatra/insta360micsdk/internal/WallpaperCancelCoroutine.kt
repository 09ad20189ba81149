/*
 * Asks the uploader's transport layer to cancel the wallpaper upload with the given id; the
 * outcome is only logged, never thrown or returned.
 */
package com.melsatra.insta360micsdk.internal

internal suspend fun cancelWallpaperFlow( uploader: WallpaperUploader, wallpaperId: Int) {
    val result = uploader.transportLayer.cancelFileUpload(CommandSettings.Wallpaper, wallpaperId)
    when (result) {
        is SdkSuccess -> {
            logTagged("ACCESSORY_SDK", "cancelWallpaperFlow Canceled")
        }
        is SdkFailure -> {
            logTagged("ACCESSORY_SDK", "cancelWallpaperFlow ${result.error.describe()}")
        }
    }
}
