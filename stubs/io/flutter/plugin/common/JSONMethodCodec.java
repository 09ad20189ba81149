// Stand-in for the Flutter engine (io.flutter.plugin.common.JSONMethodCodec): method calls as JSON
// objects {"method": name, "args": arguments}, replies as JSON arrays: [result] on success,
// [code, message, details] on error.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONMethodCodec implements MethodCodec {
  public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

  private JSONMethodCodec() {}

  @Override
  public ByteBuffer encodeMethodCall(MethodCall methodCall) {
    try {
      JSONObject map = new JSONObject();
      map.put("method", methodCall.method);
      map.put("args", JSONObject.wrap(methodCall.arguments));
      return JSONMessageCodec.INSTANCE.encodeMessage(map);
    } catch (JSONException e) {
      throw new IllegalArgumentException("Invalid JSON", e);
    }
  }

  @Override
  public MethodCall decodeMethodCall(ByteBuffer message) {
    Object json = JSONMessageCodec.INSTANCE.decodeMessage(message);
    if (json instanceof JSONObject) {
      JSONObject map = (JSONObject) json;
      Object method = map.opt("method");
      Object arguments = map.opt("args");
      if (arguments == JSONObject.NULL) arguments = null;
      if (method instanceof String) {
        return new MethodCall((String) method, arguments);
      }
    }
    throw new IllegalArgumentException("Invalid method call: " + json);
  }

  @Override
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    return JSONMessageCodec.INSTANCE.encodeMessage(new JSONArray().put(JSONObject.wrap(result)));
  }

  @Override
  public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
    return JSONMessageCodec.INSTANCE.encodeMessage(new JSONArray()
        .put(errorCode)
        .put(JSONObject.wrap(errorMessage))
        .put(JSONObject.wrap(errorDetails)));
  }

  @Override
  public Object decodeEnvelope(ByteBuffer envelope) {
    Object json = JSONMessageCodec.INSTANCE.decodeMessage(envelope);
    if (json instanceof JSONArray) {
      JSONArray array = (JSONArray) json;
      if (array.length() == 1) {
        Object value = array.opt(0);
        return value == JSONObject.NULL ? null : value;
      }
      if (array.length() == 3) {
        Object code = array.opt(0);
        Object message = array.opt(1);
        Object details = array.opt(2);
        if (code instanceof String && (message == JSONObject.NULL || message instanceof String)) {
          throw new FlutterException((String) code,
              message == JSONObject.NULL ? null : (String) message,
              details == JSONObject.NULL ? null : details);
        }
      }
    }
    throw new IllegalArgumentException("Invalid envelope: " + json);
  }
}
