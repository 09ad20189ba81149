// Stand-in for the Flutter engine (io.flutter.plugin.common.MethodChannel): method calls between
// Dart and the platform over a BinaryMessenger, encoded by a MethodCodec.
package io.flutter.plugin.common;

import android.util.Log;
import java.nio.ByteBuffer;

public class MethodChannel {
  private static final String TAG = "MethodChannel";

  private final BinaryMessenger messenger;
  private final String name;
  private final MethodCodec codec;
  private final BinaryMessenger.TaskQueue taskQueue;

  public MethodChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this(messenger, name, codec, null);
  }

  public MethodChannel(BinaryMessenger messenger, String name, MethodCodec codec, BinaryMessenger.TaskQueue taskQueue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.taskQueue = taskQueue;
  }

  public interface MethodCallHandler {
    void onMethodCall(MethodCall call, Result result);
  }

  public interface Result {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
  }

  public void invokeMethod(String method, Object arguments) {
    invokeMethod(method, arguments, null);
  }

  public void invokeMethod(String method, Object arguments, Result callback) {
    messenger.send(name, codec.encodeMethodCall(new MethodCall(method, arguments)),
        callback == null ? null : reply -> {
          try {
            if (reply == null) {
              callback.notImplemented();
            } else {
              try {
                callback.success(codec.decodeEnvelope(reply));
              } catch (FlutterException e) {
                callback.error(e.code, e.getMessage(), e.details);
              }
            }
          } catch (RuntimeException e) {
            Log.e(TAG, "Failed to handle method call result", e);
          }
        });
  }

  public void setMethodCallHandler(MethodCallHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      MethodCall call = codec.decodeMethodCall(message);
      try {
        handler.onMethodCall(call, new Result() {
          @Override
          public void success(Object result) {
            reply.reply(codec.encodeSuccessEnvelope(result));
          }

          @Override
          public void error(String errorCode, String errorMessage, Object errorDetails) {
            reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
          }

          @Override
          public void notImplemented() {
            reply.reply(null);
          }
        });
      } catch (RuntimeException e) {
        Log.e(TAG + "#" + name, "Failed to handle method call", e);
        // Flutter's channel replies here through encodeErrorEnvelopeWithStacktrace, with null
        // details and the stack trace as a string. This stub puts the exception object itself in
        // the details and leaves the codec to encode it.
        reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), e));
      }
    }, taskQueue);
  }
}
