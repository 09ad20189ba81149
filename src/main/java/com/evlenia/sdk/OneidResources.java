/*
 * Groups static int values into drawable and xml holder classes that cannot be instantiated
 * because of their private constructors; the fields are not final, so code can reassign them.
 */
package com.evlenia.sdk;

public final class OneidResources {
  private OneidResources() { }

  public static final class drawable {
    public static int __node_modules_bang88_reactnativeultimatelistview_src_downarrow = 2131230720;
    public static int ic_arrow_left = 2131230820;
    public static int oneid_onekey_checkbox_checked = 2131230852;
    public static int oneid_onekey_checkbox_checked_dark = 2131230853;
    public static int oneid_onekey_checkbox_unchecked = 2131230854;

    private drawable() { }
  }

  public static final class xml {
    public static int oneid_network_security_config = 2131886087;

    private xml() { }
  }
}
