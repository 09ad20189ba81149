/*
 * Wraps a bitmap and encodes it to PNG once, in the constructor, so previewPng is ready for
 * display; width and height are read from the bitmap on each call.
 */
package com.melsatra.insta360micsdk.wallpaper;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 抖动预览图：持有 native [bitmap]。
 * [previewPng] 预览展示所需的 PNG 格式数据。
 */
public final class DitherPreviewImage {
    public final Bitmap bitmap;
    public final byte[] previewPng;

    public DitherPreviewImage(Bitmap bitmap) {
        byte[] bytes;
        this.bitmap = bitmap;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality of 100 has no effect; if compress returns false, the
            // preview bytes are an empty array rather than null.
            bytes = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream) ? stream.toByteArray() : new byte[0];
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                // Closes the stream and keeps any close error as a suppressed exception, so the
                // original throwable is the one that escapes.
                try { stream.close(); } catch (Throwable closeError) { th.addSuppressed(closeError); }
            }
        }
        try {
            stream.close();
        } catch (Throwable e) {
            throw rethrow(e);
        }
        this.previewPng = bytes;
    }

    public final Bitmap getBitmap$com_melsatra_inskmp_sdkApi_release() {
        return this.bitmap;
    }

    public final int getHeight() {
        return this.bitmap.getHeight();
    }

    public final byte[] getPreviewPng() {
        return this.previewPng;
    }

    public final int getWidth() {
        return this.bitmap.getWidth();
    }

    // Rethrows the throwable as is, without wrapping checked exceptions.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
