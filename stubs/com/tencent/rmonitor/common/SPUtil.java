// Stand-in for RMonitor's SPUtil (Tencent RMonitor SDK, the maker's, not served): the SDK's shared
// preferences, which exist once RMonitor is set up; it is not set up in this build, so there are none.
package com.tencent.rmonitor.common;

import android.content.SharedPreferences;

public final class SPUtil {
  private SPUtil() {
  }

  public static SharedPreferences getSharedPreferences() {
    return null;
  }
}
