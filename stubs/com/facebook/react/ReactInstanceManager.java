// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One React instance: builds its context with the UI manager and every package's native modules
 * (the JS bundle is checked to be there but not run) and follows the host activity.
 */
public class ReactInstanceManager {
  private static final String TAG = "ReactInstanceManager";

  private final Application application;
  private final JavaScriptExecutorFactory executorFactory;
  private final List<ReactPackage> packages;
  private final String bundleAssetName;
  private final String jsMainModulePath;
  private final boolean useDeveloperSupport;
  private volatile ReactContext currentContext;

  ReactInstanceManager(ReactInstanceManagerBuilder builder) {
    application = builder.application;
    executorFactory = builder.executorFactory;
    packages = new ArrayList<>(builder.packages);
    bundleAssetName = builder.bundleAssetName;
    jsMainModulePath = builder.jsMainModulePath;
    useDeveloperSupport = builder.useDeveloperSupport;
  }

  public static ReactInstanceManagerBuilder builder() {
    return new ReactInstanceManagerBuilder();
  }

  public ReactContext getCurrentReactContext() {
    return currentContext;
  }

  /** Builds the React context (here at once, on the calling thread). */
  public synchronized void createReactContextInBackground() {
    if (currentContext != null) return;
    if (!useDeveloperSupport && bundleAssetName != null) {
      try (InputStream bundle = application.getAssets().open(bundleAssetName)) {
        Log.i(TAG, "bundle " + bundleAssetName + " (" + bundle.available() + " bytes, not run), main module " + jsMainModulePath + ", " + executorFactory);
      } catch (Exception e) {
        Log.e(TAG, "cannot load the JS bundle " + bundleAssetName, e);
        return;
      }
    }
    ReactApplicationContext context = new ReactApplicationContext(application);
    List<NativeModule> modules = new ArrayList<>();
    modules.add(new UIManagerModule());
    for (ReactPackage reactPackage : packages) modules.addAll(reactPackage.createNativeModules(context));
    for (ReactPackage reactPackage : packages) reactPackage.createViewManagers(context);
    context.initializeModules(modules);
    currentContext = context;
  }

  public void onHostResume(Activity activity) {
    ReactContext context = currentContext;
    if (context != null) context.onHostResume(activity);
  }

  /** Nothing runs in the background here, so there is nothing to pause. */
  public void onHostPause(Activity activity) {}

  public void onHostDestroy(Activity activity) {
    ReactContext context = currentContext;
    if (context != null && context.getCurrentActivity() == activity) {
      context.onHostDestroy();
    }
  }

  /** A root view starts an application: the instance is built if it is not yet. */
  synchronized void attachRootView(ReactRootView rootView) {
    createReactContextInBackground();
  }

  /** A root view's attachment to this instance: it gets its tag (onetap/share/DispatchTask opcode 5). */
  public static void e(int rootTag, com.facebook.react.uimanager.ReactRoot root) {
    root.setRootViewTag(rootTag);
  }
}
