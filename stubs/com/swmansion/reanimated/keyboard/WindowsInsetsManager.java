// Stand-in for Reanimated (React Native's animation library, a JS engine host like RN itself):
// its keyboard-insets manager.
package com.swmansion.reanimated.keyboard;

import android.app.Activity;
import androidx.core.view.WindowCompat;

/** c (R8 name of its posted update) lets the activity's content draw under the system bars or not. */
public class WindowsInsetsManager {
  private final Activity activity;

  public WindowsInsetsManager(Activity activity) {
    this.activity = activity;
  }

  public static void c(WindowsInsetsManager manager, boolean underSystemBars) {
    WindowCompat.setDecorFitsSystemWindows(manager.activity.getWindow(), !underSystemBars);
  }
}
