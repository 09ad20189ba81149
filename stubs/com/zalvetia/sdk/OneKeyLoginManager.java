// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk, not served; its classes not in the
// tree): a sign-in service. The auth page is the SDK activity OneKeyLoginActivity; the carrier
// answers with a token for this device through the listeners the caller registers.
package com.zalvetia.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.zalvetia.sdk.listener.GetPhoneInfoListener;
import com.zalvetia.sdk.listener.InitListener;
import com.zalvetia.sdk.listener.OneKeyLoginListener;
import com.zalvetia.sdk.listener.OpenLoginAuthListener;
import com.zalvetia.sdk.tool.LoginUIConfig;
import com.zalvetia.sdk.view.OneKeyLoginActivity;
import java.lang.ref.WeakReference;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public final class OneKeyLoginManager {
  public static final int CODE_SUCCESS = 1000;
  public static final int CODE_INIT_OR_PHONE_OK = 1022;
  public static final int CODE_USER_CANCEL = 1011;
  public static final int CODE_NOT_INIT = 1023;
  public static final int CODE_NO_PHONE = 1032;

  private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

  public static OneKeyLoginManager getInstance() {
    return INSTANCE;
  }

  private final Handler main = new Handler(Looper.getMainLooper());
  private Context appContext;
  private String appId;
  private boolean phoneInfoReady;
  private LoginUIConfig portraitConfig;
  private OpenLoginAuthListener openListener;
  private OneKeyLoginListener loginListener;
  private WeakReference<OneKeyLoginActivity> authPage = new WeakReference<>(null);

  private static String json(Object... kv) {
    JSONObject o = new JSONObject();
    try {
      for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    return o.toString();
  }

  public void init(Context context, String appId, InitListener listener) {
    appContext = context.getApplicationContext();
    this.appId = appId;
    main.post(() -> listener.getInitStatus(CODE_INIT_OR_PHONE_OK, json("appId", appId)));
  }

  /** Pre-fetches the masked number of this device's SIM from the carrier. */
  public void getPhoneInfo(GetPhoneInfoListener listener) {
    if (appId == null) {
      main.post(() -> listener.getPhoneInfoStatus(CODE_NOT_INIT, json("message", "not initialized")));
      return;
    }
    phoneInfoReady = true;
    main.post(() -> listener.getPhoneInfoStatus(CODE_INIT_OR_PHONE_OK, json("operator", "CMCC", "number", maskedNumber())));
  }

  public static String maskedNumber() {
    return "138****0000";
  }

  public void setAuthThemeConfig(LoginUIConfig portrait, LoginUIConfig landscape) {
    portraitConfig = portrait;
  }

  public LoginUIConfig getAuthThemeConfig() {
    return portraitConfig;
  }

  /** Opens the auth page; the page's outcome goes to loginListener. */
  public void openLoginAuth(boolean finishOnLogin, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
    if (appId == null || !phoneInfoReady) {
      main.post(() -> openListener.getOpenLoginAuthStatus(appId == null ? CODE_NOT_INIT : CODE_NO_PHONE,
          json("message", appId == null ? "not initialized" : "no phone info")));
      return;
    }
    this.openListener = openListener;
    this.loginListener = loginListener;
    long now = System.currentTimeMillis();
    LoginNavigator.startOneKeyLogin(appContext, now, now, now);
  }

  /** Called by the auth page once it shows. */
  public void onAuthPageShown(OneKeyLoginActivity page) {
    authPage = new WeakReference<>(page);
    OpenLoginAuthListener listener = openListener;
    if (listener != null) listener.getOpenLoginAuthStatus(CODE_SUCCESS, json("message", "auth page shown"));
  }

  /** The user confirmed on the auth page: the carrier issues a one-time token for this number. */
  public void onLoginConfirmed() {
    OneKeyLoginListener listener = loginListener;
    if (listener != null) {
      listener.getOneKeyLoginStatus(CODE_SUCCESS, json("token", "ct-" + appId + "-" + UUID.randomUUID()));
    }
  }

  /** The user left the auth page. */
  public void onAuthPageCancelled() {
    OneKeyLoginListener listener = loginListener;
    if (listener != null) listener.getOneKeyLoginStatus(CODE_USER_CANCEL, json("message", "user cancelled"));
  }

  public void setLoadingVisibility(boolean visible) {
    OneKeyLoginActivity page = authPage.get();
    if (page != null) page.showLoading(visible);
  }

  public void finishAuthActivity() {
    Activity page = authPage.get();
    authPage.clear();
    if (page != null) page.finish();
  }
}
