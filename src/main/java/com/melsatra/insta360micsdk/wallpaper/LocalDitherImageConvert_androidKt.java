/*
 * Android side of the dither image conversion: two suspend entry points hand their work to
 * coroutine lambdas on the IO dispatcher, and those lambdas call back into centerCrop and
 * packBitmapToBin here. The bin format stores one 4-bit color code per pixel, which colorTypeOf
 * produces from exact RGB matches.
 */
package com.melsatra.insta360micsdk.wallpaper;

import ditherparams.DitherThresholds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melsatra.accessory.transport.ble.BlePlatformEnv;

public final class LocalDitherImageConvert_androidKt {
    // Places the bitmap centered on a white canvas of the target size.
    public static final Bitmap _access$centerCrop(Bitmap bitmap, int width, int height) {
        // A bitmap that is already at the target size is returned as the same instance, not
        // copied.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // -1 is 0xFFFFFFFF, opaque white. The offsets go negative when the source is larger, which
        // clips its edges; for example, a 100x50 bitmap in an 80x80 target is drawn at (-10, 15).
        canvas.drawColor(-1);
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2.0f, (height - bitmap.getHeight()) / 2.0f, null);
        return cropped;
    }

    // Packs two pixels per byte as 4-bit color types, the first pixel in the high nibble.
    public static final byte[] _access$packBitmapToBin(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Rounds up for an odd pixel count: 3 pixels of white, yellow and red give the bytes 0x12
        // and 0x30, with the last low nibble padded with 0.
        byte[] packed = new byte[(pixelCount + 1) / 2];
        int pixelIndex = 0;
        int byteIndex = 0;
        while (pixelIndex < pixelCount) {
            int high = colorTypeOf(pixels[pixelIndex]) << 4;
            int next = pixelIndex + 1;
            int low = next < pixelCount ? colorTypeOf(pixels[next]) : 0;
            packed[byteIndex] = (byte) (high | low);
            pixelIndex += 2;
            byteIndex++;
        }
        return packed;
    }

    public static final int colorTypeOf(int color) {
        // Alpha is masked off, so transparency never affects the code.
        int rgb = color & 16777215;
        DitherThresholds ditherThresholds = DitherThresholds.PALETTE;
        // Each color matches either its pure RGB value or its palette entry. The codes are 0
        // black, 1 white, 2 yellow, 3 red, 5 blue and 6 green, and any other color falls back to
        // 0, the same as black.
        if (rgb == 0 || rgb == (ditherThresholds.BLACK & 16777215)) {
            return 0;
        }
        if (rgb == 16777215 || rgb == (ditherThresholds.WHITE & 16777215)) {
            return 1;
        }
        if (rgb == 16776960 || rgb == (ditherThresholds.YELLOW & 16777215)) {
            return 2;
        }
        if (rgb == 16711680 || rgb == (ditherThresholds.RED & 16777215)) {
            return 3;
        }
        if (rgb == 255 || rgb == (ditherThresholds.BLUE & 16777215)) {
            return 5;
        }
        return (rgb == 65280 || rgb == (ditherThresholds.GREEN & 16777215)) ? 6 : 0;
    }

    public static final Object convertDitherPreviewToBin(Context context, DitherPreviewImage ditherPreviewImage, String binPath, kotlin.coroutines.Continuation continuation) {
        // Runs the packing and the file write on the IO dispatcher and returns the lambda's
        // ActionReceiver or EventReporter result.
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new LocalDitherImageConvert_androidKt$convertDitherPreviewToBin$2(ditherPreviewImage, binPath, null), continuation);
    }

    public static final Object convertImageToDitherPreview(Context context, String imagePath, int width, int height, DitherAlgType ditherAlgType, boolean isNeedDither, kotlin.coroutines.Continuation continuation) {
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), new LocalDitherImageConvert_androidKt$convertImageToDitherPreview$2(imagePath, isNeedDither, width, height, ditherAlgType, null), continuation);
    }

    public static final Context currentPlatformContext() {
        return BlePlatformEnv.INSTANCE.getAppContext();
    }
}
