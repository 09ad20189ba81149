// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.modules.systeminfo;

import android.os.Build;

public final class AndroidInfoHelpers {
  private AndroidInfoHelpers() {}

  public static String getFriendlyDeviceName() {
    return Build.MODEL + " - " + Build.VERSION.RELEASE + " - API " + Build.VERSION.SDK_INT;
  }
}
