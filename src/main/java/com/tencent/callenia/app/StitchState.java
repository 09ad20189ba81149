/*
 * Static fields for a memory-mapped buffer, block sizes, block count and a path, plus the
 * main-looper Handler that ImageStitchTask posts its replies to.
 */
package com.tencent.callenia.app;

import android.os.Handler;
import android.os.Looper;

import java.nio.MappedByteBuffer;

/** 切片拼图的共享状态：MappedByteBuffer、切片参数与主线程 Handler。 */
public abstract class StitchState {
    public static MappedByteBuffer mappedBuffer;
    public static int blockWidth;
    public static int blockHeight;
    public static int blockCount;
    public static String path;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
