// Stand-in for the privacy monitor SDK (com.tencent.qmethod.pandoraex, no registry serves it):
// the installed-app queries it watches, passed straight to the PackageManager.
package com.tencent.qmethod.pandoraex.monitor;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import java.util.List;

public final class InstalledAppListMonitor {
  private InstalledAppListMonitor() {}

  public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags)
      throws PackageManager.NameNotFoundException {
    return pm.getPackageInfo(packageName, flags);
  }

  public static List<ResolveInfo> queryIntentActivities(PackageManager pm, Intent intent, int flags) {
    return pm.queryIntentActivities(intent, flags);
  }
}
