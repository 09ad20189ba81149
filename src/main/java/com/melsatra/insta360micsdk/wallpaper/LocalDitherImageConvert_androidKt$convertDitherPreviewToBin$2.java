/*
 * Coroutine body for convertDitherPreviewToBin: it packs the preview bitmap into the
 * nibble-per-pixel format and writes the bytes to binPath. A packing error yields
 * EventReporter(CONVERT_FAILED) and a write error yields EventReporter(WRITE_BIN_FAILED), each
 * logged under ACCESSORY_SDK first. Success yields an ActionReceiver holding binPath. The body has
 * no suspension point, so it runs from start to end in one call.
 */
package com.melsatra.insta360micsdk.wallpaper;

import com.melsatra.insta360micsdk.internal.ActionReceiver;
import com.melsatra.insta360micsdk.internal.DeviceLogKt;
import com.melsatra.insta360micsdk.internal.EventReporter;
import com.melsatra.insta360micsdk.internal.FileUtils;

public final class LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2 extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $binPath;
    public final DitherPreviewImage $preview;

    public LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2(DitherPreviewImage preview, String binPath, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$preview = preview;
        this.$binPath = binPath;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2(this.$preview, this.$binPath, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte[] packed;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work starts.
        kotlin.ResultKt.throwOnFailure(result);
        try {
            packed = LocalDitherImageConvert_androidKt._access$packBitmapToBin(this.$preview.getBitmap$com_melsatra_inskmp_sdkApi_release());
        } catch (Throwable e) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "convertDitherPreviewToBin pack error: " + e);
            return new EventReporter(DitherConvertError.CONVERT_FAILED);
        }
        try {
            // Runs only after packing succeeded, so a write failure never hides a packing failure.
            FileUtils.writeBytes(this.$binPath, packed);
        } catch (Throwable e) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "convertDitherPreviewToBin write error: " + e);
            return new EventReporter(DitherConvertError.WRITE_BIN_FAILED);
        }
        return new ActionReceiver(this.$binPath);
    }
}
