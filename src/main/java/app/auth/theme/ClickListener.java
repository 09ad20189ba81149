/*
 * Routes a view click to one of three behaviours picked by kind, casting target to the type that
 * behaviour needs. Kind 0 runs a SwitchPhoneAction, kind 1 hands the group and the clicked view to
 * ReactViewManager.a, and any other kind cancels a pending MoaLoginPlugin login.
 */
package app.auth.theme;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.facebook.react.views.view.ReactViewGroup;
import com.facebook.react.views.view.ReactViewManager;

import login.MoaLoginPlugin;
import login.ThemeRunnable;

public final class ClickListener implements View.OnClickListener {

  public final int kind;
  public final Object target;

  public ClickListener(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (kind) {
      case 0:
        SwitchPhoneAction action = (SwitchPhoneAction) target;
        Log.i("CalleNiaPhoneAuthTheme", "user tapped custom switch-phone TextView");
        action.invoke();
        return;
      case 1:
        ReactViewManager.a((ReactViewGroup) target, view);
        return;
      default:
        // Clicks arrive on the UI thread, where runOnUiThread runs its runnable at once, so kinds
        // 2 and 3 both finish before the login is closed as cancelled.
        MoaLoginPlugin plugin = (MoaLoginPlugin) target;
        Activity activity = plugin.activity;
        activity.runOnUiThread(new ThemeRunnable(plugin, 2));
        activity.runOnUiThread(new ThemeRunnable(plugin, 3));
        plugin.finishPendingLogin("CANCELLED", "user cancelled", "user_cancelled");
        return;
    }
  }
}
