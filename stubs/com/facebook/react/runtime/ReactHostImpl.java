// Stand-in for React Native's ReactHostImpl (a JavaScript engine host: plain stand-in): no React
// host runs, so i(...) (RN's posted call on a weakly held host) has nothing to reach.
package com.facebook.react.runtime;

import java.lang.ref.WeakReference;

public class ReactHostImpl {
  public static void i(WeakReference hostRef, int value) {}
}
