package com.tencent.callenia.app;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/** JSON to the values Dart's standard codec carries, and values back to text for printing. */
final class Json {
  private Json() {}

  static Object toJava(Object json) {
    if (json == null || json == JSONObject.NULL) return null;
    if (json instanceof JSONObject) {
      JSONObject object = (JSONObject) json;
      // {"$bytes":base64} is a Uint8List; {"$uri":text} a Uri (in an intent's extras)
      if (object.has("$bytes")) return java.util.Base64.getDecoder().decode(object.optString("$bytes"));
      if (object.has("$uri")) return android.net.Uri.parse(object.optString("$uri"));
      Map<String, Object> map = new LinkedHashMap<>();
      for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
        String key = keys.next();
        map.put(key, toJava(object.opt(key)));
      }
      return map;
    }
    if (json instanceof JSONArray) {
      JSONArray array = (JSONArray) json;
      List<Object> list = new ArrayList<>();
      for (int i = 0; i < array.length(); i++) list.add(toJava(array.opt(i)));
      return list;
    }
    if (json instanceof Long && (Long) json == ((Long) json).intValue()) return ((Long) json).intValue();
    return json;
  }

  static String show(Object value) {
    if (value == null) return "null";
    if (value instanceof String) return JSONObject.quote((String) value);
    if (value instanceof byte[]) return "bytes[" + ((byte[]) value).length + "]";
    if (value.getClass().isArray()) {
      StringBuilder out = new StringBuilder("[");
      for (int i = 0; i < Array.getLength(value); i++) {
        if (i > 0) out.append(',');
        out.append(show(Array.get(value, i)));
      }
      return out.append(']').toString();
    }
    if (value instanceof Map) {
      StringBuilder out = new StringBuilder("{");
      boolean first = true;
      for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
        if (!first) out.append(',');
        first = false;
        out.append(show(String.valueOf(e.getKey()))).append(':').append(show(e.getValue()));
      }
      return out.append('}').toString();
    }
    if (value instanceof List) {
      StringBuilder out = new StringBuilder("[");
      boolean first = true;
      for (Object o : (List<?>) value) {
        if (!first) out.append(',');
        first = false;
        out.append(show(o));
      }
      return out.append(']').toString();
    }
    StringBuilder out = new StringBuilder(value.getClass().getSimpleName()).append('{');
    boolean first = true;
    for (java.lang.reflect.Field f : value.getClass().getFields()) {
      if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
      if (!first) out.append(',');
      first = false;
      try {
        out.append(f.getName()).append(':').append(show(f.get(value)));
      } catch (IllegalAccessException e) {
        out.append(f.getName()).append(":?");
      }
    }
    // an object of the app's codec shows its public fields; other values their text
    return first ? String.valueOf(value) : out.append('}').toString();
  }
}
