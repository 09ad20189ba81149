// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.modules.core;

/** RN's JS timer manager: c (R8 name of its posted setter) turns the idle events sent to JS on or off. */
public class JavaTimerManager {
  private volatile boolean sendIdleEvents;

  public static void c(JavaTimerManager manager, boolean sendIdleEvents) {
    manager.sendIdleEvents = sendIdleEvents;
  }
}
