// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.bridge;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

/** Builds the maps and arrays handed to JS from Java values. */
public final class Arguments {
  private Arguments() {}

  /**
   * This gives a JavaOnlyMap, a plain Java map, where React Native gives a map held in native
   * memory; createArray likewise gives a JavaOnlyArray.
   */
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  public static WritableArray createArray() {
    return new JavaOnlyArray();
  }

  @SuppressWarnings("unchecked")
  private static void put(WritableMap map, String key, Object value) {
    if (value == null) map.putNull(key);
    else if (value instanceof Boolean) map.putBoolean(key, (Boolean) value);
    else if (value instanceof Number) map.putDouble(key, ((Number) value).doubleValue());
    else if (value instanceof String) map.putString(key, (String) value);
    else if (value instanceof Map) map.putMap(key, makeNativeMap((Map<String, Object>) value));
    else if (value instanceof List) map.putArray(key, fromList((List<?>) value));
    else if (value instanceof Object[]) map.putArray(key, fromList(java.util.Arrays.asList((Object[]) value)));
    else if (value instanceof ReadableMap) map.putMap(key, (ReadableMap) value);
    else if (value instanceof ReadableArray) map.putArray(key, (ReadableArray) value);
    else if (value instanceof Bundle) map.putMap(key, fromBundle((Bundle) value));
    else throw new IllegalArgumentException("Could not convert " + value.getClass());
  }

  @SuppressWarnings("unchecked")
  public static WritableArray fromList(List<?> list) {
    WritableArray array = createArray();
    for (Object value : list) {
      if (value == null) array.pushNull();
      else if (value instanceof Boolean) array.pushBoolean((Boolean) value);
      else if (value instanceof Number) array.pushDouble(((Number) value).doubleValue());
      else if (value instanceof String) array.pushString((String) value);
      else if (value instanceof Map) array.pushMap(makeNativeMap((Map<String, Object>) value));
      else if (value instanceof List) array.pushArray(fromList((List<?>) value));
      else if (value instanceof ReadableMap) array.pushMap((ReadableMap) value);
      else if (value instanceof ReadableArray) array.pushArray((ReadableArray) value);
      else throw new IllegalArgumentException("Could not convert " + value.getClass());
    }
    return array;
  }

  public static WritableMap makeNativeMap(Map<String, Object> values) {
    WritableMap map = createMap();
    if (values == null) return map;
    for (Map.Entry<String, Object> e : values.entrySet()) put(map, e.getKey(), e.getValue());
    return map;
  }

  public static WritableMap fromBundle(Bundle bundle) {
    WritableMap map = createMap();
    for (String key : bundle.keySet()) put(map, key, bundle.get(key));
    return map;
  }
}
