package com.evlenia.sdk;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plays the JavaScript side of the React Native stand-in: calls native modules by name the way
 * the bridge does (only @ReactMethod methods, JS values converted to ReadableMap / ReadableArray /
 * double) and reads what native code emitted to JS.
 */
public final class JsDriver {
  private final ReactContext context;

  public JsDriver(ReactContext context) {
    this.context = context;
  }

  /** A JS promise: remembers how it settled. */
  public static final class JsPromise implements Promise {
    public volatile boolean settled;
    public volatile Object value;
    public volatile String rejectCode;

    @Override public void resolve(Object v) { value = v instanceof ReadableMap ? ((ReadableMap) v).toHashMap() : v instanceof ReadableArray ? ((ReadableArray) v).toArrayList() : v; settled = true; }
    @Override public void reject(String code, String message) { rejectCode = code; settled = true; }
    @Override public void reject(String code, String message, Throwable t) { rejectCode = code; settled = true; }
    @Override public void reject(String code, Throwable t) { rejectCode = code; settled = true; }
  }

  /** A JS callback: remembers its arguments. */
  public static final class JsCallback implements Callback {
    public volatile Object[] args;

    @Override public void invoke(Object... a) { args = a; }
  }

  @SuppressWarnings("unchecked")
  private static Object toJs(Object value, Class<?> type) {
    if (value instanceof Map && ReadableMap.class.isAssignableFrom(type)) return Arguments.makeNativeMap((Map<String, Object>) value);
    if (value instanceof List && ReadableArray.class.isAssignableFrom(type)) return Arguments.fromList((List<?>) value);
    if (value instanceof Number && (type == double.class || type == Double.class)) return ((Number) value).doubleValue();
    return value;
  }

  public Object call(String moduleName, String methodName, Object... args) throws Exception {
    NativeModule module = context.getNativeModule(moduleName);
    if (module == null) throw new AssertionError("no native module " + moduleName);
    for (Method m : module.getClass().getMethods()) {
      if (m.getName().equals(methodName) && m.isAnnotationPresent(ReactMethod.class) && m.getParameterCount() == args.length) {
        Object[] converted = new Object[args.length];
        for (int i = 0; i < args.length; i++) converted[i] = toJs(args[i], m.getParameterTypes()[i]);
        return m.invoke(module, converted);
      }
    }
    throw new AssertionError("no @ReactMethod " + moduleName + "." + methodName + "/" + args.length);
  }

  /** The data of every event native code emitted to JS under that name, in order. */
  public List<Object> events(String eventName) {
    List<Object> out = new ArrayList<>();
    for (Object[] call : context.jsCalls()) {
      Object[] a = (Object[]) call[2];
      if ("emit".equals(call[1]) && eventName.equals(a[0])) {
        Object data = a[1];
        out.add(data instanceof ReadableMap ? ((ReadableMap) data).toHashMap() : data);
      }
    }
    return out;
  }
}
