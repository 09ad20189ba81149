// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext reactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    this.reactContext = reactContext;
  }

  public final ReactApplicationContext getReactApplicationContext() {
    return reactContext;
  }

  /** Constants JS reads from the module when it loads; none by default. */
  public java.util.Map<String, Object> getConstants() {
    return null;
  }

  protected final Activity getCurrentActivity() {
    return reactContext == null ? null : reactContext.getCurrentActivity();
  }
}
