// Stand-in for the Flutter engine (io.flutter.embedding.engine.renderer.FlutterRenderer): the
// texture registry. Textures are real SurfaceTextures; nothing composites them.
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import io.flutter.view.TextureRegistry;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterRenderer implements TextureRegistry {
  private final AtomicLong nextTextureId = new AtomicLong(0L);
  public final io.flutter.embedding.engine.FlutterJNI flutterJNI = new io.flutter.embedding.engine.FlutterJNI();
  private Surface renderSurface;

  /** The surface the engine renders the Flutter UI to (a FlutterSurfaceView's). */
  public void startRenderingToSurface(Surface surface) {
    // Only records the surface. Flutter's renderer also hands the surface to the engine through
    // FlutterJNI.
    renderSurface = surface;
  }

  public void stopRenderingToSurface() {
    renderSurface = null;
  }

  public boolean isRenderingToSurface() {
    return renderSurface != null;
  }

  @Override
  public SurfaceTextureEntry createSurfaceTexture() {
    // Unlike Flutter's renderer, the texture is never registered with FlutterJNI, and release only
    // releases the SurfaceTexture without unregistering it from the engine.
    SurfaceTexture texture = new SurfaceTexture(0);
    long id = nextTextureId.getAndIncrement();
    return new SurfaceTextureEntry() {
      @Override
      public long id() {
        return id;
      }

      @Override
      public SurfaceTexture surfaceTexture() {
        return texture;
      }

      @Override
      public void release() {
        texture.release();
      }
    };
  }

  @Override
  public SurfaceProducer createSurfaceProducer() {
    SurfaceTextureEntry entry = createSurfaceTexture();
    return new SurfaceProducer() {
      private int width;
      private int height;
      private Surface surface;
      private Callback callback;

      @Override
      public long id() {
        return entry.id();
      }

      @Override
      public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        entry.surfaceTexture().setDefaultBufferSize(width, height);
      }

      @Override
      public int getWidth() {
        return width;
      }

      @Override
      public int getHeight() {
        return height;
      }

      @Override
      public Surface getSurface() {
        if (surface == null) {
          surface = new Surface(entry.surfaceTexture());
        }
        return surface;
      }

      @Override
      public boolean handlesCropAndRotation() {
        // A SurfaceTexture applies the producer's transform itself.
        return true;
      }

      @Override
      public void setCallback(Callback callback) {
        this.callback = callback;
      }

      @Override
      public void release() {
        if (callback != null) {
          callback.onSurfaceCleanup();
        }
        if (surface != null) {
          surface.release();
        }
        entry.release();
      }
    };
  }

  /** Pointer packets handed to the engine, in order (the stand-in keeps them; no Dart reads them). */
  public final java.util.List<java.nio.ByteBuffer> pointerPackets = new java.util.concurrent.CopyOnWriteArrayList<>();

  public void dispatchPointerDataPacket(java.nio.ByteBuffer buffer, int position) {
    java.nio.ByteBuffer copy = java.nio.ByteBuffer.allocate(position);
    java.nio.ByteBuffer source = buffer.duplicate();
    source.position(0);
    source.limit(position);
    copy.put(source);
    copy.flip();
    pointerPackets.add(copy);
  }
}
