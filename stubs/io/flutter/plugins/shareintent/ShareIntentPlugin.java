// Stand-in for the registration of the share-intent Flutter plugin whose pieces R8 merged into the
// tree (com/tencent/bugly/common/replay/ReplayTask kinds 1 and 2, app/share/ShareReceiver; not
// served): the activity's intent at start and each new intent are parsed by ReplayTask kind 1 into
// share.ShareData; Dart's getSharedData on plugins.flutter.io/share_intent is answered with the last
// parsed data (waiting while a parse is under way), and each parsed share is sent to Dart
// (onSharedData).
package io.flutter.plugins.shareintent;

import android.content.Intent;
import app.share.ShareReceiver;
import com.tencent.bugly.common.replay.ReplayTask;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import share.ShareData;

public final class ShareIntentPlugin implements FlutterPlugin, ActivityAware {
  private final ShareReceiver receiver = new ShareReceiver();
  private final PluginRegistry.NewIntentListener newIntents = intent -> {
    parse(intent);
    return false;
  };
  private MethodChannel channel;
  private ActivityPluginBinding activity;

  private void parse(Intent intent) {
    receiver.awaitingResult = true;
    new ReplayTask(1, receiver, intent, true).run();
  }

  private static Map<String, Object> map(Object data) {
    return data == null ? null : ((ShareData) data).toMap();
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.flutter.io/share_intent");
    receiver.listener = data -> channel.invokeMethod("onSharedData", data);
    channel.setMethodCallHandler((call, result) -> {
      if (!call.method.equals("getSharedData")) {
        result.notImplemented();
      } else if (!receiver.awaitingResult) {
        result.success(map(receiver.lastData));
      } else {
        CompletableFuture<Map<String, Object>> done = new CompletableFuture<>();
        done.thenAccept(args -> result.success(map(args.get("result"))));
        receiver.pendingRequests.add(new ShareReceiver.PendingRequest(new HashMap<>(), done));
      }
    });
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    receiver.listener = null;
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    activity = binding;
    binding.addOnNewIntentListener(newIntents);
    parse(binding.getActivity().getIntent());
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachedFromActivity();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    activity = binding;
    binding.addOnNewIntentListener(newIntents);
  }

  @Override
  public void onDetachedFromActivity() {
    activity.removeOnNewIntentListener(newIntents);
    activity = null;
  }
}
