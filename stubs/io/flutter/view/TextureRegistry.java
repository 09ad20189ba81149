// Stand-in for the Flutter engine (io.flutter.view.TextureRegistry).
package io.flutter.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public interface TextureRegistry {
  SurfaceTextureEntry createSurfaceTexture();

  SurfaceProducer createSurfaceProducer();

  interface TextureEntry {
    long id();

    void release();
  }

  interface SurfaceTextureEntry extends TextureEntry {
    SurfaceTexture surfaceTexture();
  }

  interface SurfaceProducer extends TextureEntry {
    void setSize(int width, int height);

    int getWidth();

    int getHeight();

    Surface getSurface();

    /** Whether the producer applies the video's crop and rotation itself. */
    boolean handlesCropAndRotation();

    void setCallback(Callback callback);

    interface Callback {
      default void onSurfaceAvailable() {}

      void onSurfaceCleanup();
    }
  }
}
