/*
 * Calls ExternalLaunchHelper.mergeImagesToJpeg with the stored blocks and sizes. It then posts a
 * reply task to StitchState.mainHandler, so the Flutter Result is answered on the main looper
 * rather than on the thread running this task.
 */
package com.tencent.callenia.app;

import android.util.Log;

import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;

/**
 * 切片拼图后台任务：拼接完成后把结果投回主线程；异常时回传 false。
 */
public final class ImageStitchTask implements Runnable {
    public final List blocks;
    public final String outputPath;
    public final int blockWidth;
    public final int blockHeight;
    public final int blockCount;
    public final Result callback;

    public ImageStitchTask(
        List blocks,
        String outputPath,
        int blockWidth,
        int blockHeight,
        int blockCount,
        Result callback) {
        this.blocks = blocks;
        this.outputPath = outputPath;
        this.blockWidth = blockWidth;
        this.blockHeight = blockHeight;
        this.blockCount = blockCount;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final boolean ok = ExternalLaunchHelper.mergeImagesToJpeg(
                blocks, outputPath, blockWidth, blockHeight, blockCount
            );
            StitchState.mainHandler.post(new BooleanCallbackTask(callback, ok, 0));
        } catch (final Throwable t) {
            Log.e("ImageStitch", "stitchBlocks failed: " + t.getClass().getSimpleName() + ": " + t.getMessage());
            StitchState.mainHandler.post(new ShareResultTask(callback, 6));
        }
    }
}
