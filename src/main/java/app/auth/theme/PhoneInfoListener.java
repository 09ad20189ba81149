/*
 * Handles the SDK phone-info prefetch callback. Only code 1022 counts as success, but the message
 * is parsed as JSON regardless, and blank masked numbers and operator links become null. The
 * results and the plugin's current carrier go through runOnMain as a SuccessResultAction, where
 * the operator link is sent under protocolName.
 */
package app.auth.theme;

import kotlin.text.StringsKt;

import android.util.Log;

import com.zalvetia.sdk.listener.GetPhoneInfoListener;

import io.flutter.plugin.common.MethodChannel.Result;

import org.json.JSONObject;

public final class PhoneInfoListener implements GetPhoneInfoListener {
  public final PhoneAuthPlugin owner;
  public final Result callback;

  public PhoneInfoListener(PhoneAuthPlugin owner, Result callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public final void getPhoneInfoStatus(int code, String message) {
    boolean success = code == 1022;
    PhoneAuthPlugin plugin = owner;
    String carrier = plugin.currentCarrier();
    JSONObject json = null;
    // Null, blank or invalid JSON leaves json null, so both maskedPhone and operatorLink stay
    // null.
    if (message != null && !StringsKt.isBlank(message)) {
      try {
        json = new JSONObject(message);
      } catch (Throwable ignored) {
        json = null;
      }
    }
    String maskedPhone = null;
    if (json != null) {
      String number = json.optString("number");
      maskedPhone = (number == null || StringsKt.isBlank(number)) ? null : number;
    }
    String operatorLink = null;
    if (json != null) {
      String link = json.optString("operator_link");
      operatorLink = (link == null || StringsKt.isBlank(link)) ? null : link;
    }
    Log.i("TencentPhoneAuthPlugin",
        "preGetPhoneNumber ← success=" + success
            + " carrier=" + carrier + " hasMasked=" + (maskedPhone != null));
    plugin.runOnMain(new SuccessResultAction(callback, success, carrier, maskedPhone, operatorLink));
  }
}
