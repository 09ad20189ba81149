/*
 * Detects signs of a rooted device with three probes: build tags containing "test-keys", a
 * Superuser.apk under /system/app, and an su binary at any of a fixed list of paths. isRooted runs
 * the probes in that order and stops at the first hit. It stores the outcome in two static flags,
 * guarded by the class lock.
 */
package com.tencent.beacon.base.util;

import android.os.Build;

import com.tencent.beacon.config.BeaconSettings;

import java.io.File;

public class RootChecker
{
  /**
   * The paths are probed in array order, and the first one that exists ends the scan.
   */
  private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/su/bin/su", "/vendor/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su" };
  private static boolean rooted = false;
  /**
   * This is set only after a full check, so the early return when the setting is disabled caches
   * nothing and a later call checks again.
   */
  private static boolean rootChecked = false;
  
  public static boolean hasSuFile()
  {
    String[] paths = SU_PATHS;
    int count = paths.length;
    int index = 0;
    while (index < count)
    {
      String path = paths[index];
      try
      {
        // An exception on one path is swallowed and the scan moves on to the next path.
        if (new File(path).exists())
        {
          StringBuilder message = new StringBuilder();
          message.append("[core] sufile: ");
          message.append(path);
          BeaconLog.debug(message.toString(), new Object[0]);
          return true;
        }
      }
      catch (Exception ignored) {}
      index += 1;
    }
    BeaconLog.debug("[core] no su file", new Object[0]);
    return false;
  }
  
  public static boolean hasSuperUserApk()
  {
    try
    {
      if (new File("/system/app/Superuser.apk").exists()) {
        BeaconLog.debug("[core] super_apk", new Object[0]);
        return true;
      }
    }
    catch (Exception exception)
    {
      BeaconLog.error(exception);
    }
    return false;
  }
  
  public static boolean hasTestKeys()
  {
    String tags = Build.TAGS;
    if ((tags != null) && (tags.contains("test-keys")))
    {
      BeaconLog.debug("[core] test-keys", new Object[0]);
      return true;
    }
    return false;
  }
  
  // The result is computed once and cached for later calls.
  public static synchronized boolean isRooted()
  {
    if (rootChecked) {
      return rooted;
    }
    if (!BeaconSettings.getInstance().isRootCheckEnabled())
    {
      BeaconLog.debug("isRooted is Disable", new Object[0]);
      return false;
    }
    boolean result;
    try
    {
      // Any Throwable from the probes counts as not rooted, and that false result is cached like a
      // real one.
      if (!hasTestKeys())
      {
        result = hasSuperUserApk();
        if (!result)
        {
          result = hasSuFile();
        }
      }
      else
      {
        result = true;
      }
    }
    catch (Throwable throwable)
    {
      result = false;
    }
    rooted = result;
    rootChecked = true;
    return result;
  }
}
