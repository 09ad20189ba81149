/*
 * Maps Bitmap.CompressFormat ordinals to switch case numbers: PNG gives 1, WEBP gives 2, and other
 * formats keep 0.
 */
package app.cache;

import android.graphics.Bitmap;

/** Switch indexes for the bitmap compression formats. */
public abstract class CompressFormatMap {
  public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

  static {
    int[] indexes = new int[Bitmap.CompressFormat.values().length];
    // The guard lets a format missing at runtime, which raises NoSuchFieldError, leave its slot at
    // 0 instead of failing class setup.
    try {
      indexes[Bitmap.CompressFormat.PNG.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      indexes[Bitmap.CompressFormat.WEBP.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$android$graphics$Bitmap$CompressFormat = indexes;
  }
}
