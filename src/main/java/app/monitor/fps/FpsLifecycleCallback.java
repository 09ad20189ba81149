/*
 * Forwards activity foreground and background transitions straight to the wrapped
 * FPSCallbackWrapper and keeps no state of its own.
 */
package app.monitor.fps;

import com.tencent.bugly.impl.FPSCallbackWrapper;
import com.tencent.rmonitor.common.lifecycle.SimpleActivityStateCallback;

public final class FpsLifecycleCallback extends SimpleActivityStateCallback {
  public final FPSCallbackWrapper callback;

  public FpsLifecycleCallback(FPSCallbackWrapper callback) {
    this.callback = callback;
  }

  @Override
  public final void onForeground() {
    callback.onForeground();
  }

  @Override
  public final void onBackground() {
    callback.onBackground();
  }
}
