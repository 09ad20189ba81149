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
      flutterEngine.getPlugins().add(new login.MoaLoginRegistrar());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin moa_login, login.MoaLoginRegistrar", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.oneid.bridge.OneidPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin oneid_native, app.oneid.bridge.OneidPlugin", e);
    }
  }
}
