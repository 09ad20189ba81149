// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.views.view;

import android.view.View;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** RN's manager of ReactViewGroup views. */
public class ReactViewManager {
  /** A focusable view group was clicked: its "topClick" event goes to JS (the view's React context). */
  public static void a(ReactViewGroup view, View clicked) {
    if (view.getContext() instanceof ReactContext) {
      ((ReactContext) view.getContext()).getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), "topClick", null);
    }
  }
}
