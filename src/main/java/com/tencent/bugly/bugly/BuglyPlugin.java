package com.tencent.bugly.bugly;

import la.FlutterPlugin;
import la.FlutterPluginBinding;

import pa.MethodCall;
import pa.MethodCallHandler;
import pa.MethodChannel;
import pa.Result;

/**
 * The channel name "bugly" must match the name used on the Dart side, or calls from Flutter never
 * reach this handler.
 */
public class BuglyPlugin implements FlutterPlugin, MethodCallHandler{private MethodChannel channel;@Override public void onAttachedToEngine(FlutterPluginBinding binding) {channel = new MethodChannel(binding.binaryMessenger, "bugly");channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall method, Result result) {if (method.method.equals("getPlatformVersion")) {result.success("Android " + android.os.Build.VERSION.RELEASE);} else {result.notImplemented();}}
}
