package com.tencent.callenia.app;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StandardMethodCodec;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Plays Dart against the stand-in engine: calls methods and sends messages over the channels that
 * the app registered, and records what the app sends to Dart (method calls, events, messages).
 */
public final class DartDriver {
  /** The outcome of a call: a success value, an error, or notImplemented (a null reply). */
  public static final class Reply {
    public boolean replied;
    public boolean notImplemented;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    public boolean isError() {
      return errorCode != null;
    }

    @Override
    public String toString() {
      if (!replied) return "no reply";
      if (notImplemented) return "notImplemented";
      if (errorCode != null) return "error " + errorCode + ": " + errorMessage;
      return "success " + Json.show(value);
    }
  }

  /** One message that the app sent to Dart, decoded as a method call or an event where it is one. */
  public static final class Sent {
    public final String channel;
    public final ByteBuffer raw;
    public final MethodCall call;
    public final Object event;

    Sent(String channel, ByteBuffer raw, MethodCall call, Object event) {
      this.channel = channel;
      this.raw = raw;
      this.call = call;
      this.event = event;
    }

    @Override
    public String toString() {
      if (call != null) return "invokeMethod " + channel + " " + call.method + " " + Json.show(call.arguments);
      return "event " + channel + " " + Json.show(event);
    }
  }

  private final DartExecutor executor;
  private final Map<String, Boolean> listening = new ConcurrentHashMap<>();
  public final List<Sent> sent = new CopyOnWriteArrayList<>();
  public volatile Consumer<Sent> onSent;

  public DartDriver(FlutterEngine engine) {
    executor = engine.getDartExecutor();
    executor.setDartSide((channel, message, reply) -> {
      Sent item = decode(channel, message);
      sent.add(item);
      Consumer<Sent> listener = onSent;
      if (listener != null) listener.accept(item);
      if (reply != null) reply.reply(null);
    });
  }

  private Sent decode(String channel, ByteBuffer message) {
    if (message == null) return new Sent(channel, null, null, "endOfStream");
    byte[] bytes = new byte[message.remaining()];
    message.duplicate().get(bytes);
    if (listening.containsKey(channel)) {
      try {
        return new Sent(channel, message, null, StandardMethodCodec.INSTANCE.decodeEnvelope(ByteBuffer.wrap(bytes)));
      } catch (RuntimeException e) {
        return new Sent(channel, message, null, "error " + e.getMessage());
      }
    }
    if (bytes.length > 0 && bytes[0] == '{') {
      try {
        return new Sent(channel, message, JSONMethodCodec.INSTANCE.decodeMethodCall(ByteBuffer.wrap(bytes)), null);
      } catch (RuntimeException ignored) {
        // not a JSON method call: decoded below
      }
    }
    try {
      return new Sent(channel, message, StandardMethodCodec.INSTANCE.decodeMethodCall(ByteBuffer.wrap(bytes)), null);
    } catch (RuntimeException e) {
      Object value;
      try {
        value = StandardMessageCodec.INSTANCE.decodeMessage(ByteBuffer.wrap(bytes));
      } catch (RuntimeException e2) {
        value = bytes;
      }
      return new Sent(channel, message, null, value);
    }
  }

  /** A method call from Dart on a MethodChannel with the standard codec. */
  public Reply call(String channel, String method, Object args) {
    return call(channel, method, args, StandardMethodCodec.INSTANCE);
  }

  /** A method call from Dart on a MethodChannel with the JSON codec (Flutter's system channels). */
  public Reply callJson(String channel, String method, Object args) {
    return call(channel, method, args, JSONMethodCodec.INSTANCE);
  }

  private Reply call(String channel, String method, Object args, MethodCodec codec) {
    Reply out = new Reply();
    ByteBuffer message = codec.encodeMethodCall(new MethodCall(method, args));
    executor.dispatchMessageFromDart(channel, message, bytes -> {
      out.replied = true;
      if (bytes == null) {
        out.notImplemented = true;
        return;
      }
      try {
        out.value = codec.decodeEnvelope(bytes);
      } catch (RuntimeException e) {
        fillError(out, e);
      }
    });
    return out;
  }

  private static void fillError(Reply out, RuntimeException e) {
    try {
      out.errorCode = (String) e.getClass().getField("code").get(e);
      out.errorDetails = e.getClass().getField("details").get(e);
    } catch (ReflectiveOperationException ignored) {
      out.errorCode = e.getClass().getSimpleName();
    }
    out.errorMessage = e.getMessage();
  }

  /** A message from Dart on a BasicMessageChannel (Pigeon APIs), in Dart's codec below. */
  public Reply message(String channel, Object args) {
    return message(channel, args, null);
  }

  /**
   * A message from Dart on a BasicMessageChannel. Dart's Pigeon codec writes {"$tag":n,"value":v} as
   * type n followed by v; the reply is read by the app's codec given (its objects), else as tagged maps.
   */
  public Reply message(String channel, Object args, MessageCodec<Object> replyCodec) {
    Reply out = new Reply();
    MessageCodec<Object> reader = replyCodec == null ? DartCodec.INSTANCE : replyCodec;
    executor.dispatchMessageFromDart(channel, DartCodec.INSTANCE.encodeMessage(args), bytes -> {
      out.replied = true;
      out.value = bytes == null ? null : reader.decodeMessage(bytes);
    });
    return out;
  }

  /** Dart's side of a Pigeon codec: the standard values and, above them, tagged values. */
  static final class DartCodec extends StandardMessageCodec {
    static final DartCodec INSTANCE = new DartCodec();

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof Map && ((Map<?, ?>) value).containsKey("$tag")) {
        stream.write(((Number) ((Map<?, ?>) value).get("$tag")).intValue());
        writeValue(stream, ((Map<?, ?>) value).get("value"));
      } else {
        super.writeValue(stream, value);
      }
    }

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      if ((type & 0xff) < 128) return super.readValueOfType(type, buffer);
      Map<String, Object> tagged = new java.util.LinkedHashMap<>();
      tagged.put("$tag", type & 0xff);
      tagged.put("value", readValue(buffer));
      return tagged;
    }
  }

  /** Dart's listen on an EventChannel: the events that follow are recorded in {@link #sent}. */
  public Reply listen(String channel, Object args) {
    listening.put(channel, true);
    return call(channel, "listen", args);
  }

  public Reply cancel(String channel) {
    Reply reply = call(channel, "cancel", null);
    listening.remove(channel);
    return reply;
  }

  /** The events received so far on one event channel. */
  public List<Object> events(String channel) {
    List<Object> out = new ArrayList<>();
    for (Sent s : sent) {
      if (s.channel.equals(channel) && s.call == null) out.add(s.event);
    }
    return out;
  }

  /** The method calls that the app made to Dart on one channel. */
  public List<MethodCall> calls(String channel) {
    List<MethodCall> out = new ArrayList<>();
    for (Sent s : sent) {
      if (s.channel.equals(channel) && s.call != null) out.add(s.call);
    }
    return out;
  }
}
