// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine): holds the messenger,
// the plugins, the platform views and the texture registry. It renders nothing and runs no Dart.
package io.flutter.embedding.engine;

import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
  private final FlutterJNI flutterJNI = new FlutterJNI();
  private final DartExecutor dartExecutor = new DartExecutor(flutterJNI);
  private final FlutterRenderer renderer = new FlutterRenderer();
  private final PlatformViewsController platformViewsController = new PlatformViewsController();
  private final FlutterEngineConnectionRegistry pluginRegistry;

  public FlutterEngine(Context context) {
    pluginRegistry = new FlutterEngineConnectionRegistry(context.getApplicationContext(), this);
  }

  public DartExecutor getDartExecutor() {
    return dartExecutor;
  }

  public PluginRegistry getPlugins() {
    return pluginRegistry;
  }

  public FlutterEngineConnectionRegistry getActivityControlSurface() {
    return pluginRegistry;
  }

  public PlatformViewsController getPlatformViewsController() {
    return platformViewsController;
  }

  public FlutterRenderer getRenderer() {
    return renderer;
  }

  public void destroy() {
    pluginRegistry.destroy();
  }
}
