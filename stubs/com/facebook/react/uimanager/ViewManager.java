// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.uimanager;

import android.view.View;

/** Makes native views for a JS component name. */
public abstract class ViewManager<T extends View, C> {
  public abstract String getName();
}
