// Stand-in for RMonitor's launch-monitor installer (Tencent's, not served): the launch is counted
// from install.
package com.tencent.rmonitor.launch;

import android.content.Context;
import android.os.SystemClock;

public final class AppLaunchMonitorInstaller {
  private AppLaunchMonitorInstaller() {}

  public static void install(Context context) {
    AppLaunchMonitor.getInstance().launchStart = SystemClock.elapsedRealtime();
  }
}
