// Stand-in for React Native's ViewManagerRegistry (a JavaScript engine host: plain stand-in). No
// view managers are loaded, so a(...) (RN's memory-level broadcast to its view managers) has none
// to tell.
package com.facebook.react.uimanager;

import java.util.ArrayList;

public final class ViewManagerRegistry {
  private ViewManagerRegistry() {}

  public static void a(int level, ArrayList viewManagers) {}
}
