package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Generated file. Registers every plugin of the app with the engine (the embedding calls
 * registerWith when MainActivity configures its engine).
 */
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new login.MoaLoginRegistrar());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin moa_login, login.MoaLoginRegistrar", e);
    }
  }
}
