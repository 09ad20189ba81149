package com.melsatra.insta360micsdk.wallpaper;

import Jb.z_2;

import com.melsatra.insta360micsdk.internal.ActionReceiver;
import com.melsatra.insta360micsdk.internal.DeviceLogKt;
import com.melsatra.insta360micsdk.internal.EventReporter;
import com.melsatra.insta360micsdk.internal.FileUtils;

import gb.w_2;

import kb.c_2;

import kc.d_2;

import lb.a_2;

import mb.h_2;

import vb.p;

public final class LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2 extends h_2 implements p {
    public final String $binPath;
    public final DitherPreviewImage $preview;

    public LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2(DitherPreviewImage preview, String binPath, c_2 continuation) {
        super(2, continuation);
        this.$preview = preview;
        this.$binPath = binPath;
    }

    @Override
    public final c_2 create(Object value, c_2 continuation) {
        return new LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2(this.$preview, this.$binPath, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2) create((z_2) scope, (c_2) continuation)).invokeSuspend(w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte[] packed;
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        d_2.C(result);
        try {
            packed = LocalDitherImageConvert_androidKt._access$packBitmapToBin(this.$preview.getBitmap$com_melsatra_inskmp_sdkApi_release());
        } catch (Throwable e) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "convertDitherPreviewToBin pack error: " + e);
            return new EventReporter(DitherConvertError.CONVERT_FAILED);
        }
        try {
            FileUtils.writeBytes(this.$binPath, packed);
        } catch (Throwable e) {
            DeviceLogKt.logTagged("ACCESSORY_SDK", "convertDitherPreviewToBin write error: " + e);
            return new EventReporter(DitherConvertError.WRITE_BIN_FAILED);
        }
        return new ActionReceiver(this.$binPath);
    }
}
