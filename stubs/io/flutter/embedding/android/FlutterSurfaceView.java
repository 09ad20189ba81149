// Stand-in for the Flutter embedding (io.flutter.embedding.android.FlutterSurfaceView): the
// SurfaceView the engine renders the Flutter UI to. Its state fields are public here for the
// surface callbacks that drive them; nothing is drawn.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.SurfaceView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class FlutterSurfaceView extends SurfaceView {
  public boolean isSurfaceAvailableForRendering;
  public boolean isPaused;
  public FlutterRenderer flutterRenderer;

  public FlutterSurfaceView(Context context) {
    super(context);
  }

  public void connectSurfaceToRenderer() {
    flutterRenderer.startRenderingToSurface(getHolder().getSurface());
  }
}
