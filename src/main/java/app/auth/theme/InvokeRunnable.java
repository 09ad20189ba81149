/*
 * Adapts a Function0 to Runnable: every kind but 2 invokes the task directly, while kind 2 passes
 * it to MainLooperHandler.a instead of invoking it here.
 */
package app.auth.theme;

import com.tencent.bugly.common.replay.tool.MainLooperHandler;

import kotlin.jvm.functions.Function0;

public final class InvokeRunnable implements Runnable {
  public final int kind;
  public final Function0<?> task;

  public InvokeRunnable(Function0<?> task, int kind) {
    this.kind = kind;
    this.task = task;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        task.invoke();
        return;
      case 1:
        task.invoke();
        return;
      case 2:
        MainLooperHandler.a(task);
        return;
      default:
        task.invoke();
        return;
    }
  }
}
