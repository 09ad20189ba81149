package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine. Flutter's tooling writes this class into the app;
 * FlutterActivity.configureFlutterEngine and OrientationUtils.registerPlugins call it.
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new app.xlog.XlogPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_xlog, app.xlog.XlogPlugin", e);
    }
  }
}
