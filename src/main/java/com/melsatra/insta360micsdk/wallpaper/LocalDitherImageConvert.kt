package com.melsatra.insta360micsdk.wallpaper

import android.content.Context

/** Converts images locally into dithered wallpaper previews and binary files. */
object LocalDitherImageConvert {
    /**
     * The 240x208 defaults are applied when the caller gives no size.
     */
    const val DEFAULT_WIDTH = 240
    const val DEFAULT_HEIGHT = 208

    /**
     * Delegates to convertImageToDitherPreview and defaults to Floyd–Steinberg dithering. Passing
     * enabled=false is forwarded unchanged.
     */
    suspend fun convertImageToPreview(
        context: Context,
        imagePath: String,
        width: Int = DEFAULT_WIDTH,
        height: Int = DEFAULT_HEIGHT,
        type: DitherAlgType = DitherAlgType.FLOYD_STEINBERG,
        enabled: Boolean = true,
    ): DitherPreviewImage = convertImageToDitherPreview(
        context, imagePath, width, height, type, enabled,
    )

    /**
     * Writes the preview as a binary file at outputPath by delegating to
     * convertDitherPreviewToBin.
     */
    suspend fun convertPreviewToBin(
        context: Context,
        image: DitherPreviewImage,
        outputPath: String,
    ) = convertDitherPreviewToBin(context, image, outputPath)
}
