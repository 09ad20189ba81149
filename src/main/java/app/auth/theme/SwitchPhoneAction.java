/*
 * Handles the custom switch-phone control in two steps. Kind 0 logs, records "onSwitchPhone" and
 * schedules a kind 1 copy through runOnMain. Kind 1 reports USER_SWITCH_TO_SMS.
 */
package app.auth.theme;

import android.util.Log;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SwitchPhoneAction implements Function0<Object> {
  public final int kind;
  public final PhoneAuthPlugin owner;

  public SwitchPhoneAction(PhoneAuthPlugin owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        Log.i("TencentPhoneAuthPlugin", "user tapped custom switch-phone button (Android)");
        PhoneAuthPlugin.recordEvent("onSwitchPhone");
        owner.runOnMain(new SwitchPhoneAction(owner, 1));
        return Unit.INSTANCE;
      default:
        // Code 1011 is the same code a user cancel carries, so the two are told apart only by the
        // error name.
        owner.reportError(Integer.valueOf(1011),
            "USER_SWITCH_TO_SMS", "user requested switch to phone sms",
            "user_switch_to_sms");
        return Unit.INSTANCE;
    }
  }
}
