/*
 * Runnable picking one teardown step by type: 0 finishes an ImeHideWaiter, anything else runs
 * target as a Function0 teardown action; a target of the wrong class makes the cast throw.
 */
package com.evlenia.sdk;

import kotlin.jvm.functions.Function0;

public final class SurfaceTeardownTask implements Runnable {
  public final int type;
  public final Object target;

  public SurfaceTeardownTask(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0:
        OneidSurfaceTeardown.ImeHideWaiter.finishWaiting((OneidSurfaceTeardown.ImeHideWaiter) target);
        return;
      default:
        OneidSurfaceTeardown.runTeardownAction((Function0) target);
        return;
    }
  }
}
