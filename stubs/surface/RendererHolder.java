// Stand-in for the Flutter engine: the render surface's state, the renderer it is attached to.
package surface;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public class RendererHolder {
  public FlutterRenderer renderer;
}
