// Stand-in for the Flutter engine (io.flutter.plugin.common.EventChannel): a stream of events to
// Dart, opened by Dart's "listen" call and closed by "cancel".
package io.flutter.plugin.common;

import android.util.Log;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
  private static final String TAG = "EventChannel";

  private final BinaryMessenger messenger;
  private final String name;
  private final MethodCodec codec;

  public EventChannel(BinaryMessenger messenger, String name) {
    this(messenger, name, StandardMethodCodec.INSTANCE);
  }

  public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void endOfStream();
  }

  /**
   * The sink handed to a stream's onListen: sends while it is the channel's active sink
   * ({@code activeSink}), and ends the stream once.
   */
  public static final class EventSinkImplementation implements EventSink {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;
    private final AtomicReference<?> activeSink;

    public EventSinkImplementation(BinaryMessenger messenger, String name, MethodCodec codec, AtomicReference<?> activeSink) {
      this.messenger = messenger;
      this.name = name;
      this.codec = codec;
      this.activeSink = activeSink;
    }

    @Override
    public void success(Object event) {
      if (activeSink.get() == this) {
        messenger.send(name, codec.encodeSuccessEnvelope(event));
      }
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
      if (activeSink.get() == this) {
        messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
      }
    }

    @Override
    public void endOfStream() {
      // Ending the stream also clears the channel's active sink, so a later Dart "cancel" gets the
      // "No active stream to cancel" error and onCancel is not called. In Flutter, the sink only
      // marks itself as ended, so that cancel still runs onCancel.
      if (activeSink.getAndSet(null) == this) {
        messenger.send(name, null);
      }
    }
  }

  public void setStreamHandler(StreamHandler handler) {
    if (handler == null) {
      messenger.setMessageHandler(name, null);
      return;
    }
    AtomicReference<EventSink> activeSink = new AtomicReference<>();
    messenger.setMessageHandler(name, (message, reply) -> {
      MethodCall call = codec.decodeMethodCall(message);
      if (call.method.equals("listen")) {
        EventSink sink = new EventSinkImplementation(messenger, name, codec, activeSink);
        if (activeSink.getAndSet(sink) != null) {
          try {
            handler.onCancel(null);
          } catch (RuntimeException e) {
            Log.e(TAG + "#" + name, "Failed to close existing event stream", e);
          }
        }
        try {
          handler.onListen(call.arguments, sink);
          reply.reply(codec.encodeSuccessEnvelope(null));
        } catch (RuntimeException e) {
          activeSink.set(null);
          Log.e(TAG + "#" + name, "Failed to open event stream", e);
          reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
        }
      } else if (call.method.equals("cancel")) {
        if (activeSink.getAndSet(null) != null) {
          try {
            handler.onCancel(call.arguments);
            reply.reply(codec.encodeSuccessEnvelope(null));
          } catch (RuntimeException e) {
            Log.e(TAG + "#" + name, "Failed to close event stream", e);
            reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
          }
        } else {
          reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
        }
      } else {
        reply.reply(null);
      }
    });
  }
}
