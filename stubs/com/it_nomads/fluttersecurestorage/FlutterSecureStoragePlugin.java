// Stand-in for the flutter_secure_storage plugin's registration
// (com.it_nomads.fluttersecurestorage.FlutterSecureStoragePlugin, a Flutter plugin no Maven registry
// serves). Each call goes to the app's method runner (app.task.BackgroundTask kind 8): it opens the
// secure storage (securestorage.SecureStorage) for the call's options through its start step
// (app.platform3.PlatformBridge kind 27: legacy key recovery, EncryptedSharedPreferences check,
// cipher set-up), then app.task6.MessageRouter kind 1 answers the call (write, read, readAll,
// delete, deleteAll, containsKey, isDeviceSecure, isBiometricAvailable). Where the Android keystore
// is missing (the JVM host of the tests) its stand-in provider (keystore.AndroidKeyStoreStandIn) is
// installed.
package com.it_nomads.fluttersecurestorage;

import android.content.Context;
import app.task.BackgroundTask;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import securestorage.SecureStorage;
import securestorage.StorageOptions;

public final class FlutterSecureStoragePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private MethodChannel channel;
  public Context context;

  /** The storage key of a call (app/task/BackgroundTask kind 8 and MessageRouter kind 1): its "key" argument. */
  public static String keyOf(SecureStorage storage, MethodCall call) {
    return call.argument("key");
  }

  /** The storage for a call's options (BackgroundTask kind 8). */
  public static SecureStorage createTask(FlutterSecureStoragePlugin plugin, StorageOptions options) {
    return new SecureStorage(plugin.context, options);
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    keystore.AndroidKeyStoreStandIn.installIfMissing();
    context = binding.getApplicationContext();
    channel = new MethodChannel(binding.getBinaryMessenger(), "plugins.it_nomads.com/flutter_secure_storage");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
    channel = null;
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    new BackgroundTask(this, call, result, 8).run();
  }
}
