// Stand-in for the Flutter engine (io.flutter.plugin.common.BasicMessageChannel): plain messages
// (Pigeon APIs use these) encoded by a MessageCodec.
package io.flutter.plugin.common;

import android.util.Log;

/**
 * Lacks Flutter's resizeChannelBuffer and setWarnsOnChannelOverflow.
 */
public final class BasicMessageChannel<T> {
  private static final String TAG = "BasicMessageChannel";

  private final BinaryMessenger messenger;
  private final String name;
  private final MessageCodec<T> codec;
  private final BinaryMessenger.TaskQueue taskQueue;

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
    this(messenger, name, codec, null);
  }

  public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec, BinaryMessenger.TaskQueue taskQueue) {
    this.messenger = messenger;
    this.name = name;
    this.codec = codec;
    this.taskQueue = taskQueue;
  }

  public interface MessageHandler<T> {
    void onMessage(T message, Reply<T> reply);
  }

  public interface Reply<T> {
    void reply(T reply);
  }

  public void send(T message) {
    send(message, null);
  }

  public void send(T message, Reply<T> callback) {
    messenger.send(name, codec.encodeMessage(message),
        callback == null ? null : reply -> {
          try {
            callback.reply(codec.decodeMessage(reply));
          } catch (RuntimeException e) {
            Log.e(TAG + "#" + name, "Failed to handle message reply", e);
          }
        });
  }

  public void setMessageHandler(MessageHandler<T> handler) {
    messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
      try {
        handler.onMessage(codec.decodeMessage(message), value -> reply.reply(codec.encodeMessage(value)));
      } catch (RuntimeException e) {
        Log.e(TAG + "#" + name, "Failed to handle message", e);
        reply.reply(null);
      }
    }, taskQueue);
  }
}
