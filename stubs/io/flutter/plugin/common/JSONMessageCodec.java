// Stand-in for the Flutter engine (io.flutter.plugin.common.JSONMessageCodec): messages as UTF-8
// JSON text (org.json values).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSONMessageCodec implements MessageCodec<Object> {
  public static final JSONMessageCodec INSTANCE = new JSONMessageCodec();

  private JSONMessageCodec() {}

  @Override
  public ByteBuffer encodeMessage(Object message) {
    if (message == null) return null;
    Object wrapped = JSONObject.wrap(message);
    String text = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
    buffer.put(bytes);
    return buffer;
  }

  @Override
  public Object decodeMessage(ByteBuffer message) {
    if (message == null) return null;
    try {
      byte[] bytes = new byte[message.remaining()];
      message.get(bytes);
      JSONTokener tokener = new JSONTokener(new String(bytes, StandardCharsets.UTF_8));
      Object value = tokener.nextValue();
      if (tokener.more()) throw new IllegalArgumentException("Invalid JSON");
      return value;
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }
}
