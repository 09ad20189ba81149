/*
 * Shared defaults: a fallback configuration built with false and a 320x240 preview size.
 */
package app.camera;

import app.fallback.FallbackConfig;
import android.util.Size;

public abstract class DefaultValues {
    public static final FallbackConfig fallbackConfig = new FallbackConfig(false);
    public static final Size defaultPreviewSize = new Size(320, 240);
}
