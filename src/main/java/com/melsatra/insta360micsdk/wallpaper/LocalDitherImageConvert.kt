/*
 * Exposes suspend wrappers that hand image conversion to platform functions in
 * LocalDitherImageConvert_androidKt, passing the continuation straight through
 * suspendCoroutineUninterceptedOrReturn. Conversion runs in two steps: an image path becomes a
 * DitherPreviewImage, then that preview is written as a binary file. Each result is an
 * AbstractMarker typed over the value and DitherConvertError.
 */
package com.melsatra.insta360micsdk.wallpaper

import android.content.Context
import com.melsatra.insta360micsdk.internal.AbstractMarker
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** Converts images locally into dithered wallpaper previews and binary files. */
object LocalDitherImageConvert {
    /**
     * Width and height used when callers omit them.
     */
    const val DEFAULT_WIDTH = 240
    const val DEFAULT_HEIGHT = 208

    /**
     * Delegates to convertImageToDitherPreview and defaults to Floyd–Steinberg dithering. Passing
     * isNeedDither=false is forwarded unchanged.
     */
    suspend fun convertImageToPreview(
        context: Context,
        imagePath: String,
        width: Int = DEFAULT_WIDTH,
        height: Int = DEFAULT_HEIGHT,
        algType: DitherAlgType = DitherAlgType.FLOYD_STEINBERG,
        isNeedDither: Boolean = true,
    ): AbstractMarker<DitherPreviewImage, DitherConvertError> = suspendCoroutineUninterceptedOrReturn { LocalDitherImageConvert_androidKt.convertImageToDitherPreview(
        context, imagePath, width, height, algType, isNeedDither, it,
    ) }

    /**
     * Second step: writes a preview from convertImageToPreview to outputPath through
     * convertDitherPreviewToBin, resuming with a String-typed result.
     */
    suspend fun convertPreviewToBin(
        context: Context,
        image: DitherPreviewImage,
        outputPath: String,
    ): AbstractMarker<String, DitherConvertError> = suspendCoroutineUninterceptedOrReturn { LocalDitherImageConvert_androidKt.convertDitherPreviewToBin(context, image, outputPath, it) }
}
