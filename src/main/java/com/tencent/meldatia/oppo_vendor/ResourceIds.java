/*
 * Holds a fixed integer id for the system_default_channel string resource; neither class can be
 * instantiated.
 */
package com.tencent.meldatia.oppo_vendor;

public final class ResourceIds {

  private ResourceIds() {}

  /** String resource ids. */
  public static final class string {

    private string() {}

    public static int system_default_channel = 2131689938;
  }
}
