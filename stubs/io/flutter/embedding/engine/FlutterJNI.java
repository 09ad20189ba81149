// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterJNI): the engine's native
// interface. Surface size changes are recorded; nothing is rendered.
package io.flutter.embedding.engine;

public class FlutterJNI {
  private int surfaceWidth;
  private int surfaceHeight;

  public void onSurfaceChanged(int width, int height) {
    surfaceWidth = width;
    surfaceHeight = height;
  }

  public int getSurfaceWidth() {
    return surfaceWidth;
  }

  public int getSurfaceHeight() {
    return surfaceHeight;
  }

  /** Whether the engine renders platform views through SurfaceControl: not on this host. */
  public boolean IsSurfaceControlEnabled() {
    return false;
  }
}
