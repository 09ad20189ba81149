// Stand-in for the Flutter engine (io.flutter.embedding.engine.dart.DartExecutor): the engine's
// BinaryMessenger. There is no Dart VM here: messages from Dart come in through
// dispatchMessageFromDart (the start driver and the tests play Dart), and messages to Dart go to the
// DartSide that plays it, or are dropped with a null reply when nothing plays it.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
  /** Whatever plays the Dart side receives every message that the platform sends to Dart. */
  public interface DartSide {
    void onMessage(String channel, ByteBuffer message, BinaryReply reply);
  }

  private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
  private volatile DartSide dartSide;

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
      handlers.put(channel, handler);
    }
  }

  public boolean hasMessageHandler(String channel) {
    return handlers.containsKey(channel);
  }

  /** A message from Dart: handed to the handler set for the channel; no handler replies null. */
  public void dispatchMessageFromDart(String channel, ByteBuffer message, BinaryReply reply) {
    BinaryMessageHandler handler = handlers.get(channel);
    if (message != null) {
      message.rewind();
    }
    if (handler == null) {
      reply.reply(null);
      return;
    }
    handler.onMessage(message, replyMessage -> {
      if (replyMessage != null) {
        replyMessage.rewind();
      }
      reply.reply(replyMessage);
    });
  }
}
