package com.melsatra.insta360micsdk.internal

internal suspend fun cancelWallpaperFlow( uploader: WallpaperUploader, wallpaperId: Int) {
    // The wallpaper command type and id pick which upload to cancel; the result is only logged,
    // neither outcome is thrown.
    val result = uploader.connection.cancelUpload(CommandSettings.Wallpaper, wallpaperId)
    when (result) {
        is MessageSender4.Ok -> {
            logTagged("ACCESSORY_SDK", "cancelWallpaperFlow Canceled")
        }
        is Node3.Err -> {
            logTagged("ACCESSORY_SDK", "cancelWallpaperFlow ${result.message.describe()}")
        }
    }
}
