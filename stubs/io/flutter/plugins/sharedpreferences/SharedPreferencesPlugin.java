// Stand-in for the shared_preferences plugin's registration
// (io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin, Flutter's shared_preferences_android,
// not served): sets the app's preferences backend (app.task6.MessageRouter, kind 16, with its list
// encoder) up on the SharedPreferencesAsyncApi Pigeon channels and clears them on detach.
package io.flutter.plugins.sharedpreferences;

import app.task6.MessageRouter;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public final class SharedPreferencesPlugin implements FlutterPlugin {
  private MessageRouter backend;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    backend = new MessageRouter(binding.getBinaryMessenger(), binding.getApplicationContext(), new h8.c_2());
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    wa.e_2.b(binding.getBinaryMessenger(), null, "shared_preferences");
    backend = null;
  }
}
