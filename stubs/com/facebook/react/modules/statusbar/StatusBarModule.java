// Stand-in for React Native (a JavaScript engine host no registry here can run): it loads no
// JavaScript; native modules are created from their packages, registered and called as RN would.
package com.facebook.react.modules.statusbar;

import android.app.Activity;
import android.view.View;

/**
 * RN's status-bar module: a (R8 name of its posted setTranslucent) makes the content draw under a
 * translucent status bar (the top inset is not applied) or gives the inset back.
 */
public class StatusBarModule {
  public static void a(Activity activity, boolean translucent) {
    View decorView = activity.getWindow().getDecorView();
    if (translucent) {
      decorView.setOnApplyWindowInsetsListener(
          (v, insets) -> v.onApplyWindowInsets(insets).replaceSystemWindowInsets(
              insets.getSystemWindowInsetLeft(), 0,
              insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
    } else {
      decorView.setOnApplyWindowInsetsListener(null);
    }
    decorView.requestApplyInsets();
  }
}
