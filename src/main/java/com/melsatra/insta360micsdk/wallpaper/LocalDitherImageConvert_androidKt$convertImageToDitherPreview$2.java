package com.melsatra.insta360micsdk.wallpaper;

import Ec.v_2;

import Jb.z_2;

import dither.DitherSource;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsatra.insta360.trc.fsdither.FsDither;
import com.melsatra.insta360micsdk.internal.ActionReceiver;
import com.melsatra.insta360micsdk.internal.DeviceLogKt;
import com.melsatra.insta360micsdk.internal.EventReporter;

import gb.w_2;

import kb.c_2;

import kc.d_2;

import lb.a_2;

import mb.h_2;

import vb.p;

public final class LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2 extends h_2 implements p {
    public final DitherAlgType $algType;
    public final int $height;
    public final String $imagePath;
    public final boolean $isNeedDither;
    public final int $width;

    public LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2(String imagePath, boolean isNeedDither, int width, int height, DitherAlgType algType, c_2 continuation) {
        super(2, continuation);
        this.$imagePath = imagePath;
        this.$isNeedDither = isNeedDither;
        this.$width = width;
        this.$height = height;
        this.$algType = algType;
    }

    @Override
    public final c_2 create(Object value, c_2 continuation) {
        return new LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2(this.$imagePath, this.$isNeedDither, this.$width, this.$height, this.$algType, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2) create((z_2) scope, (c_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Bitmap success;
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        d_2.C(result);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(this.$imagePath);
        } catch (Throwable e) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "convertImageToDitherPreview decode error: " + e);
        }
        if (bitmap == null) {
            return new EventReporter(DitherConvertError.IMAGE_DECODE_FAILED);
        }
        if (!this.$isNeedDither) {
            Bitmap cropped = LocalDitherImageConvert_androidKt._access$centerCrop(bitmap, this.$width, this.$height);
            return new ActionReceiver(new DitherPreviewImage(cropped));
        }
        if (bitmap.getWidth() != this.$width || bitmap.getHeight() != this.$height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, this.$width, this.$height, false);
        }
        switch (this.$algType) {
            case QUANTIZE:
                success = FsDither.dither(bitmap, DitherSource.SE_JIE_2);
                break;
            case FLOYD_STEINBERG:
                success = FsDither.dither(bitmap, DitherSource.NORMAL);
                break;
            default:
                throw new v_2(18);
        }
        return success == null ? new EventReporter(DitherConvertError.CONVERT_FAILED) : new ActionReceiver(new DitherPreviewImage(success));
    }
}
