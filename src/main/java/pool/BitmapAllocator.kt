/*
 * Allocates one-pixel-wide RGB_565 bitmaps whose height is half the requested size, rounded up;
 * release recycles them.
 */
package pool

import android.graphics.Bitmap

class BitmapAllocator : Allocator<Bitmap> {
    override fun get(size: Int): Bitmap {
        return Bitmap.createBitmap(1, Math.ceil(size / 2.0).toInt(), Bitmap.Config.RGB_565)
    }

    override fun release(value: Bitmap) {
        value.recycle()
    }
}
