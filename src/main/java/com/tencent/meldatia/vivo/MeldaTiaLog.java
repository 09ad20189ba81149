package com.tencent.meldatia.vivo;

import com.tencent.imsdk.common.IMLog;

/**
 * Adds the "MeldaTia-" prefix to every tag before it goes to IMLog. For example, tag "X" becomes
 * "MeldaTia-X".
 */
public class MeldaTiaLog extends IMLog {

  private static final String TAG_PREFIX = "MeldaTia-";

  private static String buildTag(String tag) {
    return TAG_PREFIX + tag;
  }

  public static void e(String tag, String msg) {
    IMLog.e(buildTag(tag), msg);
  }

  public static void i(String tag, String msg) {
    IMLog.i(buildTag(tag), msg);
  }

  public static void v(String tag, String msg) {
    IMLog.v(buildTag(tag), msg);
  }

  public static void w(String tag, String msg) {
    IMLog.w(buildTag(tag), msg);
  }

  public static void d(String tag, String msg) {
    IMLog.d(buildTag(tag), msg);
  }
}
