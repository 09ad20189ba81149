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
      flutterEngine.getPlugins().add(new app.device.CalleniaDevicePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_device, app.device.CalleniaDevicePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new androidx.appcompat.app.ActivityHolder());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin alarm, androidx.appcompat.app.ActivityHolder", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.callenia.app.ImHtmlPreparationPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin im_html_preparation, com.tencent.callenia.app.ImHtmlPreparationPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.callenia.app.ImHtmlTouchPlugin(flutterEngine));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin im_html_touch, com.tencent.callenia.app.ImHtmlTouchPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.bugly.bugly.BuglyPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin bugly, com.tencent.bugly.bugly.BuglyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.callenia.beacon.BeaconPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_beacon, app.callenia.beacon.BeaconPlugin", e);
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
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/share_queue", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          // MainActivity's share handler (launchHandler) keeps the shares its intents brought.
          Object handler = read(activity, "getLaunchHandler");
          return handler == null ? null : new com.tencent.callenia.app.PluginMethodHandler(handler, 3);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin share_queue, com.tencent.callenia.app.CalleNiaShareHandler", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.urllauncher.UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin url_launcher_android, io.flutter.plugins.urllauncher.UrlLauncherPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.callenia.app.VideoThumbnailPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin video_thumbnail, com.tencent.callenia.app.VideoThumbnailPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.callenia.app.WebDialogsPlugin(flutterEngine));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin im_plugin_web_dialogs, com.tencent.callenia.app.WebDialogsPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.privacy.consent.PrivacyPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_privacy, app.privacy.consent.PrivacyPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.xlog.XlogPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_xlog, app.xlog.XlogPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new login.MoaLoginRegistrar());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin moa_login, login.MoaLoginRegistrar", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/qq_login", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          app.qqlogin.QqLoginPlugin plugin = new app.qqlogin.QqLoginPlugin(activity);
          // MainActivity hands QQ's login result (onActivityResult 10102/11101) to this plugin.
          handTo(activity, "setQqLoginPlugin", app.qqlogin.QqLoginPlugin.class, plugin);
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin qq_login, app.qqlogin.QqLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/qq_share", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          app.qq.QqSharePlugin plugin = new app.qq.QqSharePlugin(activity);
          // The mini program launch is over when the activity resumes (activityCallback).
          activity.getApplication().registerActivityLifecycleCallbacks(plugin.getActivityCallback());
          // MainActivity hands QQ's share results and the mini program return to this plugin.
          handTo(activity, "setQqSharePlugin", app.qq.QqSharePlugin.class, plugin);
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin qq_share, app.qq.QqSharePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/wechat_share", "com.tencent.callenia/wechat_share/events", true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          app.wechat.auth.WeChatSharePlugin plugin = new app.wechat.auth.WeChatSharePlugin(activity);
          // WeChat's share replies (WeChatRespRouter) find the plugin through this reference.
          app.wechat.auth.WeChatSharePlugin.sharedRef = new java.lang.ref.WeakReference<>(plugin);
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wechat_share, app.wechat.auth.WeChatSharePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/wecom_login", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          wecom.WeComLoginPlugin plugin = new wecom.WeComLoginPlugin(activity);
          // MainActivity hands WeCom's replies (onNewIntent) to the plugin it holds.
          handTo(activity, "setWeComLoginPlugin", wecom.WeComLoginPlugin.class, plugin);
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wecom_login, wecom.WeComLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.remote.RemoteControlPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin remote_control, app.remote.RemoteControlPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.oneid.bridge.OneidPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin oneid_native, app.oneid.bridge.OneidPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/wechat_login", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          // The ohos compatibility switch is MainActivity's activity state (CleanupAction kind 0).
          app.wechat.auth.WeChatLoginPlugin plugin =
              new app.wechat.auth.WeChatLoginPlugin(activity, () -> read(activity, "getActivityState"));
          // WeChat's login reply (WXEntryActivity, WeChatRespRouter) finds the plugin through this.
          app.wechat.auth.WeChatLoginPlugin.activityRef = new java.lang.ref.WeakReference<>(plugin);
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wechat_login, app.wechat.auth.WeChatLoginPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/wecom_share", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new app.wecom.WeComSharePlugin(activity);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin wecom_share, app.wecom.WeComSharePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.network.NetworkTypePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin network_type, app.network.NetworkTypePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/obneno", "com.tencent.callenia/obneno/events", true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          app.task2.ObneNoPlugin plugin = new app.task2.ObneNoPlugin(activity);
          app.task2.ObneNoPlugin.instance = plugin;
          // MainActivity releases the one-tap share of the plugin it holds when it is destroyed.
          handTo(activity, "setObneNoPlugin", app.task2.ObneNoPlugin.class, plugin);
          return plugin;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin obneno, app.task2.ObneNoPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/phone_auth", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new app.auth.theme.PhoneAuthPlugin(activity);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin phone_auth, app.auth.theme.PhoneAuthPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.talbelor.TalbelorPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_talbelor, app.talbelor.TalbelorPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new evtatix.apm.EvtaTixApmPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin evtatix_apm, evtatix.apm.EvtaTixApmPlugin", e);
    }
  }
}
