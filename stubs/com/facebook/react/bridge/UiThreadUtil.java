// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadUtil {
  private UiThreadUtil() {}

  private static Handler handler;

  public static synchronized void runOnUiThread(Runnable runnable) {
    if (handler == null) handler = new Handler(Looper.getMainLooper());
    handler.post(runnable);
  }
}
