// Stand-in for the Flutter engine's render surface (io.flutter.embedding.engine.renderer.RenderSurface,
// R8-named): a surface is attached to and detached from the engine's renderer.
package surface;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public interface RendererSurface {
  void attachRenderer(FlutterRenderer renderer);

  void detachRenderer();

  void onResume();
}
