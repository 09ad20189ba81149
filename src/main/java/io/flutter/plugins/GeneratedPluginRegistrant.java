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
      flutterEngine.getPlugins().add(new com.tencent.bugly.bugly.BuglyPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bugly, com.tencent.bugly.bugly.BuglyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/wechat_scan_login", "com.tencent.callenia/wechat_scan_login/events", false) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new app.wechat.auth.WeChatScanLoginPlugin();
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wechat_scan_login, app.wechat.auth.WeChatScanLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/wecom_login", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          wecom.WeComLoginPlugin plugin = new wecom.WeComLoginPlugin(activity);
          // MainActivity hands WeCom's replies (onNewIntent) to the plugin it holds.
          try {
            activity.getClass().getMethod("setWeComLoginPlugin", wecom.WeComLoginPlugin.class).invoke(activity, plugin);
          } catch (ReflectiveOperationException e) {
            Log.w(TAG, "activity holds no WeComLoginPlugin: " + activity.getClass().getName());
          }
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wecom_login, wecom.WeComLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.callenia.app.VideoThumbnailPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin video_thumbnail, com.tencent.callenia.app.VideoThumbnailPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.remote.RemoteControlPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin remote_control, app.remote.RemoteControlPlugin", e);
    }
  }
}
