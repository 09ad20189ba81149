// Stand-in for the Flutter engine (io.flutter.embedding.engine.dart.DartExecutor): the engine's
// BinaryMessenger. There is no Dart VM here: messages from Dart come in through
// dispatchMessageFromDart (the start driver and the tests play Dart), and messages to Dart go to the
// DartSide that plays it, or are dropped with a null reply when nothing plays it. Handlers are kept
// as the engine keeps them (app/messaging/ChannelHandlerBinding; no task queue: they run on the
// caller's thread) and answer through app/messaging/PlatformReplySender and FlutterJNI.
package io.flutter.embedding.engine.dart;

import app.messaging.ChannelHandlerBinding;
import app.messaging.PlatformReplySender;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
  /** Whatever plays the Dart side receives every message that the platform sends to Dart. */
  public interface DartSide {
    void onMessage(String channel, ByteBuffer message, BinaryReply reply);
  }

  private final Map<String, ChannelHandlerBinding> handlers = new ConcurrentHashMap<>();
  private final FlutterJNI flutterJNI;
  private volatile DartSide dartSide;

  public DartExecutor(FlutterJNI flutterJNI) {
    this.flutterJNI = flutterJNI;
  }

  public void setDartSide(DartSide dartSide) {
    this.dartSide = dartSide;
  }

  @Override
  public void send(String channel, ByteBuffer message) {
    send(channel, message, null);
  }

  @Override
  public void send(String channel, ByteBuffer message, BinaryReply callback) {
    if (message != null) {
      message.rewind();
    }
    DartSide side = dartSide;
    if (side != null) {
      side.onMessage(channel, message, callback);
    } else if (callback != null) {
      callback.reply(null);
    }
  }

  @Override
  public void setMessageHandler(String channel, BinaryMessageHandler handler) {
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, new ChannelHandlerBinding(handler, null));
    }
  }

  public boolean hasMessageHandler(String channel) {
    return handlers.containsKey(channel);
  }

  /** A message from Dart: handed to the handler set for the channel; no handler replies null. */
  public void dispatchMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
    ChannelHandlerBinding binding = handlers.get(channel);
    if (message != null) {
      message.rewind();
    }
    if (binding == null) {
      reply.reply(null);
      return;
    }
    binding.codec.onMessage(message, new PlatformReplySender(flutterJNI, flutterJNI.registerPendingReply(reply)));
  }
}
