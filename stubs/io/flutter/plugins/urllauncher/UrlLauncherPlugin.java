// Stand-in for the url_launcher plugin's registration (io.flutter.plugins.urllauncher.UrlLauncherPlugin,
// Flutter's url_launcher_android, not served): sets the app's url launcher (app.task6.MessageRouter,
// kind 17) up on the UrlLauncherApi Pigeon channels and hands it the activity.
package io.flutter.plugins.urllauncher;

import app.task6.MessageRouter;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class UrlLauncherPlugin implements FlutterPlugin, ActivityAware {
  private MessageRouter urlLauncher;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    urlLauncher = new MessageRouter(binding.getApplicationContext());
    MessageRouter.setUpUrlLauncherApi(binding.getBinaryMessenger(), urlLauncher);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    MessageRouter.setUpUrlLauncherApi(binding.getBinaryMessenger(), null);
    urlLauncher = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    urlLauncher.tertiary = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    onAttachedToActivity(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    urlLauncher.tertiary = null;
  }
}
