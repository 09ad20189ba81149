/*
 * Coroutine body for convertImageToDitherPreview: it decodes the image file, then either fits it
 * to the target size without dithering or scales it and dithers it, wrapping the result in a
 * DitherPreviewImage. Success comes back as an ActionReceiver, and failure as an EventReporter
 * carrying a DitherConvertError.
 */
package com.melsatra.insta360micsdk.wallpaper;

import ditherparams.DitherSource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsatra.insta360.trc.fsdither.FsDither;
import com.melsatra.insta360micsdk.internal.ActionReceiver;
import com.melsatra.insta360micsdk.internal.DeviceLogKt;
import com.melsatra.insta360micsdk.internal.EventReporter;

public final class LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DitherAlgType $algType;
    public final int $height;
    public final String $imagePath;
    public final boolean $isNeedDither;
    public final int $width;

    public LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2(String imagePath, boolean isNeedDither, int width, int height, DitherAlgType algType, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$imagePath = imagePath;
        this.$isNeedDither = isNeedDither;
        this.$width = width;
        this.$height = height;
        this.$algType = algType;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2(this.$imagePath, this.$isNeedDither, this.$width, this.$height, this.$algType, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Bitmap success;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        Bitmap bitmap = null;
        try {
            // decodeFile returns null for a missing or undecodable file; both that and any thrown
            // error lead to IMAGE_DECODE_FAILED below.
            bitmap = BitmapFactory.decodeFile(this.$imagePath);
        } catch (Throwable e) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "convertImageToDitherPreview decode error: " + e);
        }
        if (bitmap == null) {
            return new EventReporter(DitherConvertError.IMAGE_DECODE_FAILED);
        }
        if (!this.$isNeedDither) {
            // There is no scaling here: an 800x600 image for a 400x300 target is drawn at (-200,
            // -150), so only its central 400x300 shows, while a smaller image gets a white border.
            Bitmap cropped = LocalDitherImageConvert_androidKt._access$centerCrop(bitmap, this.$width, this.$height);
            return new ActionReceiver(new DitherPreviewImage(cropped));
        }
        if (bitmap.getWidth() != this.$width || bitmap.getHeight() != this.$height) {
            // Scales to the exact target size without filtering and ignores the aspect ratio, so
            // the dither step always sees width x height pixels.
            bitmap = Bitmap.createScaledBitmap(bitmap, this.$width, this.$height, false);
        }
        // QUANTIZE and FLOYD_STEINBERG pick different DitherSource values; the default branch
        // throws, as an exhaustive Kotlin when does for an unmatched value.
        switch (this.$algType) {
            case QUANTIZE:
                success = FsDither.dither(bitmap, DitherSource.SE_JIE_2);
                break;
            case FLOYD_STEINBERG:
                success = FsDither.dither(bitmap, DitherSource.NORMAL);
                break;
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
        // A null dither result is reported as CONVERT_FAILED.
        return success == null ? new EventReporter(DitherConvertError.CONVERT_FAILED) : new ActionReceiver(new DitherPreviewImage(success));
    }
}
