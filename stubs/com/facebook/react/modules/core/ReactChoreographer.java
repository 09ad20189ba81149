// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.modules.core;

import android.view.Choreographer;

/** Frame callbacks by kind, run on the next frame of the main thread's Choreographer. */
public final class ReactChoreographer {
  public enum CallbackType {
    PERF_MARKERS,
    DISPATCH_UI,
    NATIVE_ANIMATED_MODULE,
    TIMERS_EVENTS,
    IDLE_EVENT
  }

  private static final ReactChoreographer INSTANCE = new ReactChoreographer();

  public static ReactChoreographer getInstance() {
    return INSTANCE;
  }

  public void postFrameCallback(CallbackType type, Choreographer.FrameCallback callback) {
    Choreographer.getInstance().postFrameCallback(callback);
  }
}
