// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine): holds the messenger,
// the plugins, the platform views and the texture registry, and the system channels the app answers
// (localization, platform views, mouse cursor, scribe). It renders nothing and runs no Dart.
package io.flutter.embedding.engine;

import android.content.Context;
import app.locale.LocaleHandler;
import app.ui.view.ViewAdapter;
import channels.NotificationStyle;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterEngineConnectionRegistry;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;
import platformviews.ViewsChannel;

public class FlutterEngine {
  private final FlutterJNI flutterJNI = new FlutterJNI();
  private final DartExecutor dartExecutor = new DartExecutor(flutterJNI);
  private final FlutterRenderer renderer = new FlutterRenderer();
  private final PlatformViewsController platformViewsController = new PlatformViewsController();
  private final FlutterEngineConnectionRegistry pluginRegistry;
  private final NotificationStyle localizationChannel = new NotificationStyle(dartExecutor);
  private final ViewsChannel platformViewsChannel = new ViewsChannel(dartExecutor);
  private final ViewAdapter mouseCursorChannel = new ViewAdapter(dartExecutor, 17);
  private final ViewAdapter scribeChannel = new ViewAdapter(dartExecutor, 26);
  private final LocaleHandler localizationPlugin;

  public FlutterEngine(Context context) {
    pluginRegistry = new FlutterEngineConnectionRegistry(context.getApplicationContext(), this);
    localizationPlugin = new LocaleHandler(context, localizationChannel);
    platformViewsController.attach(context, renderer.flutterJNI, platformViewsChannel);
  }

  public LocaleHandler getLocalizationPlugin() {
    return localizationPlugin;
  }

  /** The flutter/mousecursor channel; its target is the view whose pointer icon it sets. */
  public ViewAdapter getMouseCursorChannel() {
    return mouseCursorChannel;
  }

  /** The flutter/scribe channel; its target is the view that takes stylus handwriting. */
  public ViewAdapter getScribeChannel() {
    return scribeChannel;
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
