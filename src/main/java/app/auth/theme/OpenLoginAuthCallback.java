/*
 * Turns one-key login SDK callbacks into PhoneAuthPlugin outcomes, each scheduled through
 * runOnMain. The page-present callback acts only when presenting fails, meaning any code other
 * than 1000, and then reports a kind 1 error. The login callback maps 1000 to a token result or an
 * empty-token failure, 1011 to a user cancel, and every other code to an operator-rejected error.
 * It records an event for each outcome except a non-empty token.
 */
package app.auth.theme;

import kotlin.text.StringsKt;

import android.util.Log;

import com.zalvetia.sdk.listener.OneKeyLoginListener;
import com.zalvetia.sdk.listener.OpenLoginAuthListener;

import org.json.JSONObject;

public final class OpenLoginAuthCallback implements OpenLoginAuthListener, OneKeyLoginListener {

  public final PhoneAuthPlugin owner;

  public OpenLoginAuthCallback(PhoneAuthPlugin owner) {
    this.owner = owner;
  }

  @Override
  public void getOpenLoginAuthStatus(int code, String message) {
    if (code != 1000) {
      Log.w(
          "TencentPhoneAuthPlugin",
          "openLoginAuth FAILED to present: code=" + code + " msg=" + message);
      PhoneAuthPlugin.recordEvent("presentFailed[code=" + code + "]");
      owner.runOnMain(new ErrorReportAction(owner, message, code, 1));
    } else {
      Log.i("TencentPhoneAuthPlugin", "openLoginAuth page presented code=" + code);
    }
  }

  @Override
  public void getOneKeyLoginStatus(int code, String message) {
    JSONObject json = null;
    PhoneAuthPlugin plugin = owner;
    switch (code) {
      case 1000: {
        // A null, blank or unparsable message leaves json null, so the token falls back to "" and
        // the empty-token branch is taken.
        if (message != null && !StringsKt.isBlank(message)) {
          try {
            json = new JSONObject(message);
          } catch (Throwable ignored) {
            json = null;
          }
        }
        String token =
            json != null ? json.optString("token") : null;
        if (token == null) {
          token = "";
        }
        String carrier = plugin.currentCarrier();
        if (StringsKt.isBlank(token)) {
          Log.w("TencentPhoneAuthPlugin", "openLoginAuth success but empty token");
          PhoneAuthPlugin.recordEvent("emptyToken");
          plugin.runOnMain(new FailureReportAction(plugin, code, 1));
        } else {
          Log.i(
              "TencentPhoneAuthPlugin",
              "openLoginAuth OK tokenLen=" + token.length() + " carrier=" + carrier);
          plugin.runOnMain(new RemoteControlAction(plugin, token, carrier, 0));
        }
        return;
      }
      case 1011:
        Log.i("TencentPhoneAuthPlugin", "openLoginAuth USER_CANCELLED (code=1011)");
        PhoneAuthPlugin.recordEvent("userCancelled");
        plugin.runOnMain(new FailureReportAction(plugin, code, 0));
        return;
      default:
        Log.w("TencentPhoneAuthPlugin",
            "openLoginAuth oneKey error code=" + code + " msg=" + message);
        PhoneAuthPlugin.recordEvent("operatorRejected[code=" + code + "]");
        plugin.runOnMain(new ErrorReportAction(plugin, message, code, 0));
        return;
    }
  }
}
