// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import com.facebook.react.bridge.queue.MessageQueueThread;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context of one React instance: its native modules (by class and by name), the JS modules
 * native code calls (no JS runs: every call is kept in {@link #jsCalls()} for whoever plays JS),
 * the queue native module work runs on and the current activity.
 */
public class ReactContext extends ContextWrapper {
  private final Map<Class<?>, NativeModule> modules = new ConcurrentHashMap<>();
  private final List<Object[]> jsCalls = new CopyOnWriteArrayList<>();
  private final MessageQueueThread nativeModulesQueue = new MessageQueueThread(Looper.getMainLooper());
  private volatile boolean active;
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactContext(Context base) {
    super(base);
  }

  /** Takes the instance's native modules and initializes them. */
  public void initializeModules(List<NativeModule> nativeModules) {
    for (NativeModule module : nativeModules) modules.put(module.getClass(), module);
    active = true;
    for (NativeModule module : nativeModules) module.initialize();
  }

  public void onHostResume(Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  public void onHostDestroy() {
    currentActivity = new WeakReference<>(null);
  }

  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public boolean hasActiveReactInstance() {
    return active;
  }

  @SuppressWarnings("unchecked")
  public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
    NativeModule module = modules.get(moduleInterface);
    if (module != null) return (T) module;
    for (NativeModule m : modules.values()) {
      if (moduleInterface.isInstance(m)) return (T) m;
    }
    return null;
  }

  public NativeModule getNativeModule(String moduleName) {
    for (NativeModule m : modules.values()) {
      if (m.getName().equals(moduleName)) return m;
    }
    return null;
  }

  /** A proxy of the JS module: each call becomes {module, method, args...} in jsCalls(). */
  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
          jsCalls.add(new Object[] {jsInterface.getSimpleName(), method.getName(), args == null ? new Object[0] : args});
          return null;
        });
  }

  /** What native code sent to JS, in order: {JS module, method, arguments}. */
  public List<Object[]> jsCalls() {
    return jsCalls;
  }

  public MessageQueueThread getNativeModulesMessageQueueThread() {
    return nativeModulesQueue;
  }

  public void runOnUiQueueThread(Runnable runnable) {
    UiThreadUtil.runOnUiThread(runnable);
  }

}
