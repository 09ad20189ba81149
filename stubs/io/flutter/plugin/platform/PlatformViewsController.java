// Stand-in for the Flutter engine (io.flutter.plugin.platform.PlatformViewsController): keeps the
// registered view factories and creates a platform view the way the engine does when Dart asks for
// one: the creation arguments go through the factory's codec.
package io.flutter.plugin.platform;

import android.content.Context;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
  private final Map<String, PlatformViewFactory> factories = new HashMap<>();
  private final Map<Integer, PlatformView> views = new HashMap<>();

  private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
    if (factories.containsKey(viewTypeId)) {
      return false;
    }
    factories.put(viewTypeId, factory);
    return true;
  };

  public PlatformViewRegistry getRegistry() {
    return registry;
  }

  public PlatformView createPlatformView(Context context, String viewType, int viewId, Object args) {
    PlatformViewFactory factory = factories.get(viewType);
    if (factory == null) {
      throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
    }
    Object decoded = null;
    if (args != null && factory.getCreateArgsCodec() != null) {
      ByteBuffer encoded = factory.getCreateArgsCodec().encodeMessage(args);
      // the codec leaves the buffer at its end; the engine hands it on from the start
      encoded.rewind();
      decoded = factory.getCreateArgsCodec().decodeMessage(encoded);
    }
    PlatformView view = factory.create(context, viewId, decoded);
    views.put(viewId, view);
    return view;
  }

  public android.view.View getPlatformViewById(int viewId) {
    PlatformView view = views.get(viewId);
    return view == null ? null : view.getView();
  }

  public void disposePlatformView(int viewId) {
    PlatformView view = views.remove(viewId);
    if (view != null) {
      view.dispose();
    }
  }
}
