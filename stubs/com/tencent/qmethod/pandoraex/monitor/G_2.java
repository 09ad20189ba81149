// Stand-in for the privacy monitor SDK (com.tencent.qmethod.pandoraex, no registry serves it):
// G_2.a() is its user-interaction hook, called from onUserInteraction; it records the time of the
// last interaction, which the monitor reads to tell user-driven calls from background ones.
package com.tencent.qmethod.pandoraex.monitor;

import android.os.SystemClock;

public final class G_2 {
  private G_2() {}

  private static volatile long lastInteraction;

  public static void a() {
    lastInteraction = SystemClock.uptimeMillis();
  }

}
