/*
 * Keeps the state of WallpaperUploader.uploadPhase while it is suspended, including the data,
 * offset, total, pending deferred and wallpaper callback. label marks the point where the upload
 * continues.
 */
package com.melsatra.insta360micsdk.internal;

import com.melsatra.insta360micsdk.wallpaper.AccessoryController_WallpaperKt$setWallpaper$1$1;

public final class WallpaperContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object data;
    public Object deferred;
    public Object o;
    public int offset;
    public Object result;
    public final WallpaperUploader this$0;
    public int total;
    public AccessoryController_WallpaperKt$setWallpaper$1$1 wallpaper;
    public int label;

    public WallpaperContinuation(WallpaperUploader wallpaperUploader, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = wallpaperUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption. uploadPhase is re-entered with
        // this continuation, and the other arguments are passed as null or zero.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.uploadPhase(null, null, null, 0, 0, null, this);
    }
}
