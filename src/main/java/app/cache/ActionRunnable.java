/*
 * Bundles a target object, an integer selector and a boolean into a Runnable, so one class can
 * defer several different boolean callbacks. run picks the callback by kind, casts target to the
 * type that case expects, and passes enabled to it. Kinds 0 to 5 each go to one receiver type, and
 * any other kind is treated as a session holder whose player setting is updated.
 */
package app.cache;

import session.SessionHolder;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.Promise;
import com.facebook.react.modules.core.JavaTimerManager;
import com.facebook.react.modules.statusbar.StatusBarModule;
import com.evlenia.sdk.onekeylogin.OneidOneKeyLoginModule;
import com.swmansion.reanimated.keyboard.WindowsInsetsManager;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import logging.LogTags;
import player.PlayerSession;
import player.PlayerState;
import player.SettingsUpdateTask;
import events.EventSink;

public final class ActionRunnable implements Runnable {

  /**
   * kind must match the runtime type of target, or the cast in run throws ClassCastException.
   */
  public final int kind;
  public final Object target;
  public final boolean enabled;

  public ActionRunnable(Object target, int kind, boolean enabled) {
    this.kind = kind;
    this.target = target;
    this.enabled = enabled;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    boolean toggle = this.enabled;
    Object receiver = this.target;
    switch (kind) {
      case 0:
        EventSink sink = ((FileSaveRequest) receiver).eventSink;
        // A request without a sink makes case 0 do nothing.
        if (sink != null) sink.emit(toggle);
        return;
      case 1:
        JavaTimerManager.c((JavaTimerManager) receiver, toggle);
        return;
      case 2:
        StatusBarModule.a((Activity) receiver, toggle);
        return;
      case 3:
        OneidOneKeyLoginModule.onCheckEnableResult((Promise) receiver, toggle);
        return;
      case 4:
        WindowsInsetsManager.c((WindowsInsetsManager) receiver, toggle);
        return;
      case 5:
        LifecycleCallback.a((Application) receiver, toggle);
        return;
      // Every kind outside 0 to 5 lands here, negatives included, so both 6 and -1 take this path.
      default:
        PlayerSession session = ((SessionHolder) receiver).session;
        String str = LogTags.tag;
        PlayerState state = session.state;
        // State changes and event 23 go out only when the value actually differs, so running twice
        // with the same toggle sends a single event.
        if (state.settingEnabled != toggle) {
          state.settingEnabled = toggle;
          state.events.sendEvent(23, new SettingsUpdateTask(toggle, 2));
        }
        return;
    }
  }
}
