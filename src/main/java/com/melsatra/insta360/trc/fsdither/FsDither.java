/*
 * Produces a dithered copy of a Bitmap at the same size by passing its ARGB pixels to a native
 * routine from the "fsdither" library, loaded once when the class initializes. dither() makes sure
 * the input is ARGB_8888, reads it into an int array, packs the six default thresholds, calls
 * nativeDither with gains of 1.0, and copies the returned pixels into a new bitmap. Every failure
 * path returns null rather than throwing.
 */
package com.melsatra.insta360.trc.fsdither;

import ditherparams.DitherLevels;
import ditherparams.DitherSource;
import ditherparams.DitherThresholds;

import android.graphics.Bitmap;

public abstract class FsDither {
    static {
        System.loadLibrary("fsdither");
    }

    /**
     * dither() accepts the result only if it is non-null and holds exactly outputWidth *
     * outputHeight pixels; otherwise it returns null.
     */
    private static final native int[] nativeDither(int[] inputPixels, int inputWidth, int inputHeight, int outputWidth, int outputHeight, int levels, int[] thresholds,
            float gainR, float gainG, float gainB);

    public static Bitmap dither(Bitmap inputBitmap, DitherSource ditherSource) {
        DitherThresholds ditherThresholds = DitherThresholds.DEFAULT;
        // Calling getClass() on the source, thresholds and levels throws NullPointerException if
        // any of them is null.
        ditherSource.getClass();
        ditherThresholds.getClass();
        DitherLevels levels = ditherSource.getLevels();
        int outputWidth = inputBitmap.getWidth();
        int outputHeight = inputBitmap.getHeight();
        levels.getClass();
        // Output size is copied from the input, so this check only rejects bitmaps with a zero or
        // negative dimension.
        if (inputBitmap.getWidth() <= 0 || inputBitmap.getHeight() <= 0 || outputWidth <= 0 || outputHeight <= 0) {
            return null;
        }
        // Only non-ARGB_8888 inputs are copied; copy() can return null, which the next check turns
        // into a null result.
        Bitmap readyBitmap = inputBitmap.getConfig() == Bitmap.Config.ARGB_8888 ? inputBitmap : inputBitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (readyBitmap == null) {
            return null;
        }
        int[] pixels = new int[readyBitmap.getWidth() * readyBitmap.getHeight()];
        readyBitmap.getPixels(pixels, 0, readyBitmap.getWidth(), 0, 0, readyBitmap.getWidth(), readyBitmap.getHeight());
        int[] thresholds = new int[]{ditherThresholds.first, ditherThresholds.second, ditherThresholds.third, ditherThresholds.fourth, ditherThresholds.fifth, ditherThresholds.sixth};
        int[] iArr = nativeDither(pixels, readyBitmap.getWidth(), readyBitmap.getHeight(), outputWidth, outputHeight, levels.getCount(), thresholds, 1.0f, 1.0f, 1.0f);
        if (iArr == null || iArr.length != (outputWidth * outputHeight)) {
            return null;
        }
        Bitmap createBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
        createBitmap.setPixels(iArr, 0, outputWidth, 0, 0, outputWidth, outputHeight);
        return createBitmap;
    }
}
