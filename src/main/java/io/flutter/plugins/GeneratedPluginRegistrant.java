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
      flutterEngine.getPlugins().add(new app.turing.ActionReceiver());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_turing, app.turing.ActionReceiver", e);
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
      flutterEngine.getPlugins().add(new io.flutter.plugins.shareintent.ShareIntentPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin share_intent, io.flutter.plugins.shareintent.ShareIntentPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/keep_alive", null, false) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new app.keepalive.KeepAlivePlugin(context);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin keep_alive, app.keepalive.KeepAlivePlugin", e);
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
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/qq_share", "com.tencent.callenia/qq_share/events", true) {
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
          // The ohos compatibility switch is MainActivity's launch-params flag (CleanupAction kind 0).
          app.wechat.auth.WeChatLoginPlugin plugin = new app.wechat.auth.WeChatLoginPlugin(activity,
              activity instanceof com.tencent.callenia.app.MainActivity
                  ? new com.tencent.callenia.app.CleanupAction(activity, 0) : () -> null);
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
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/status_bar", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 0) : null;
        }

        @Override
        protected void onChannel(io.flutter.plugin.common.MethodChannel channel) {
          // SentinelScrollView's status-bar tap goes to Dart on this channel (onStatusBarScrollToTop).
          com.tencent.callenia.app.ExternalLaunchHelper.INSTANCE.setShareBridge(channel);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin status_bar, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/clipboard", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 1) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin clipboard, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/custom_tabs", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 2) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin custom_tabs, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/external_file", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 3) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin external_file, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/external_launch", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 4) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin external_launch, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/downloads", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 5) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin downloads, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/platform_share", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 6) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin platform_share, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/soft_input", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 7) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin soft_input, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/table_clipboard", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 8) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin table_clipboard, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/foreground", null, true) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return activity instanceof com.tencent.callenia.app.MainActivity
              ? new com.tencent.callenia.app.MethodCallDispatcher((com.tencent.callenia.app.MainActivity) activity, 9) : null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin foreground, com.tencent.callenia.app.MethodCallDispatcher", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin(null, "com.tencent.callenia/ime_insets", false) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new com.tencent.callenia.app.InsetsEventHandler(1);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin ime_insets, com.tencent.callenia.app.InsetsEventHandler", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin(null, "com.tencent.callenia/media_capture", false) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new com.tencent.callenia.app.InsetsEventHandler(2);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin media_capture, com.tencent.callenia.app.InsetsEventHandler", e);
    }
    try {
      flutterEngine.getPlugins().add(new ChannelPlugin(null, "com.tencent.callenia/chat_records", false) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          return new com.tencent.callenia.app.InsetsEventHandler(0);
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin chat_records, com.tencent.callenia.app.InsetsEventHandler", e);
    }
    try {
      // Audio playback notification: Dart sends the playback presentation ("update") or clears it
      // ("clear"); the notification's play/pause/stop come back to Dart on the same channel.
      flutterEngine.getPlugins().add(new io.flutter.embedding.engine.plugins.FlutterPlugin() {
        @Override
        public void onAttachedToEngine(FlutterPluginBinding binding) {
          android.content.Context context = binding.getApplicationContext();
          io.flutter.plugin.common.MethodChannel channel =
              new io.flutter.plugin.common.MethodChannel(binding.getBinaryMessenger(), "com.tencent.callenia/audio_playback");
          com.tencent.callenia.app.PlaybackChannel.channel = channel;
          channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
              case "update":
                try {
                  com.tencent.callenia.app.ExternalLaunchHelper.INSTANCE.updateAudioPlayback(
                      context, com.tencent.callenia.app.PlaybackChannel.parsePlayback(call.arguments));
                  result.success(null);
                } catch (IllegalArgumentException e) {
                  result.error("INVALID_ARGUMENT", e.getMessage(), null);
                }
                break;
              case "clear":
                context.startService(new android.content.Intent(context, com.tencent.callenia.app.AudioPlaybackForegroundService.class)
                    .setAction("com.tencent.callenia.action.AUDIO_PLAYBACK_CLEAR"));
                result.success(null);
                break;
              default:
                result.notImplemented();
            }
          });
        }

        @Override
        public void onDetachedFromEngine(FlutterPluginBinding binding) {
          com.tencent.callenia.app.PlaybackChannel.channel = null;
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin audio_playback, com.tencent.callenia.app.AudioPlaybackForegroundService", e);
    }
    try {
      // Recording foreground session: start, update, stop and the current state.
      flutterEngine.getPlugins().add(new ChannelPlugin("com.tencent.callenia/recording_session", null, false) {
        @Override
        protected Object create(android.content.Context context, android.app.Activity activity) {
          com.tencent.callenia.app.ExternalLaunchHelper helper = com.tencent.callenia.app.ExternalLaunchHelper.INSTANCE;
          return (io.flutter.plugin.common.MethodChannel.MethodCallHandler) (call, result) -> {
            try {
              switch (call.method) {
                case "start": helper.startRecording(context, helper.parseRecordingArgs(call.arguments)); result.success(null); break;
                case "update": helper.updateRecording(context, helper.parseRecordingArgs(call.arguments)); result.success(null); break;
                case "stop": helper.stopRecording(context); result.success(null); break;
                case "getState": result.success(helper.getRecordingState()); break;
                default: result.notImplemented();
              }
            } catch (IllegalArgumentException e) {
              result.error("INVALID_ARGUMENT", e.getMessage(), null);
            }
          };
        }
      });
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin recording_session, com.tencent.callenia.app.RecordingForegroundService", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.ryanheise.just_audio.JustAudioPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin just_audio, com.ryanheise.just_audio.JustAudioPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.it_nomads.fluttersecurestorage.FlutterSecureStoragePlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_secure_storage, com.it_nomads.fluttersecurestorage.FlutterSecureStoragePlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin shared_preferences_android, io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.record.RecordPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin com.tencent.callenia/record, app.record.RecordPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.notify.CalleniaPushPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_push, app.notify.CalleniaPushPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new com.tencent.callenia.app.WebViewDocumentPlugin(flutterEngine));
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin webview_document, com.tencent.callenia.app.WebViewDocumentPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.webviewflutter.WebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin webview_flutter_android, io.flutter.plugins.webviewflutter.WebViewFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new download.GaldeRelPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin callenia_galderel, download.GaldeRelPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new app.insta360.bridge.MicPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin insta360_mic_plugin, app.insta360.bridge.MicPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new audio.playback.TtsPcmPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin tts_pcm, audio.playback.TtsPcmPlugin", e);
    }
  }
}
