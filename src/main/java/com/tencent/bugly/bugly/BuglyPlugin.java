/*
 * Flutter plugin that answers calls on the "bugly" method channel. Attaching to the engine creates
 * the channel and registers this object as its handler, and detaching clears the handler. Only
 * getPlatformVersion is answered.
 */
package com.tencent.bugly.bugly;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

public class BuglyPlugin implements FlutterPlugin, MethodCallHandler{private MethodChannel channel;@Override public void onAttachedToEngine(FlutterPluginBinding binding) {channel = new MethodChannel(binding.getBinaryMessenger(), "bugly");channel.setMethodCallHandler(this);
    }

    /**
     * Needs onAttachedToEngine to have run first, since channel is only set there.
     */
    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {channel.setMethodCallHandler(null);
    }

    /**
     * Replies with "Android " plus the OS release string, e.g. "Android 13"; any other method name
     * gets notImplemented.
     */
    @Override
    public void onMethodCall(MethodCall method, Result result) {if (method.method.equals("getPlatformVersion")) {result.success("Android " + android.os.Build.VERSION.RELEASE);} else {result.notImplemented();}}
}
