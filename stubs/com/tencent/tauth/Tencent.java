// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), a sign-in and share service: a login,
// share or mini-program request is sent to the QQ app as an activity request (login 11101, share
// to a session 10103, to QZone 10104); the QQ app's reply comes back through the activity result,
// which the app hands to onActivityResultData with the listener it registered. No QQ code runs.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
  private static final String TAG = "openSDK_LOG.Tencent";
  public static final String QQ_PACKAGE = "com.tencent.mobileqq";
  public static final String ACTION_LOGIN = "action_login";
  public static final String ACTION_SHARE = "action_share";
  public static final int REQUEST_LOGIN = 11101;
  public static final int REQUEST_QQ_SHARE = 10103;
  public static final int REQUEST_QZONE_SHARE = 10104;
  /** Keys of the QQ app's reply in the result intent. */
  public static final String KEY_ERROR_CODE = "key_error_code";
  public static final String KEY_ERROR_MSG = "key_error_msg";
  public static final String KEY_ERROR_DETAIL = "key_error_detail";
  public static final String KEY_RESPONSE = "key_response";

  private static boolean permissionGranted;

  private final String appId;
  private final Context context;
  private final String authorities;

  private Tencent(String appId, Context context, String authorities) {
    this.appId = appId;
    this.context = context;
    this.authorities = authorities;
  }

  public static void setIsPermissionGranted(boolean granted) {
    permissionGranted = granted;
  }

  public static Tencent createInstance(String appId, Context context) {
    return createInstance(appId, context, null);
  }

  /** Null without the user's permission grant or an app id. */
  public static synchronized Tencent createInstance(String appId, Context context, String authorities) {
    if (!permissionGranted) {
      Log.e(TAG, "createInstance: permission not granted");
      return null;
    }
    if (appId == null || appId.isEmpty() || context == null) {
      return null;
    }
    return new Tencent(appId, context.getApplicationContext(), authorities);
  }

  public String getAppId() {
    return appId;
  }

  private static boolean installed(Context context) {
    try {
      context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public boolean isQQInstalled(Context context) {
    return installed(context);
  }

  public static boolean isSupportShareToQQ(Context context) {
    return installed(context);
  }

  public int login(Activity activity, String scope, IUiListener listener) {
    return login(activity, scope, listener, false);
  }

  /** Sends the login request to QQ (or its web login when QQ is missing or QR login is asked). */
  public int login(Activity activity, String scope, IUiListener listener, boolean qrcode) {
    Intent intent = request(ACTION_LOGIN);
    intent.putExtra("scope", scope);
    intent.putExtra("qrcode", qrcode);
    if (qrcode || !installed(activity)) {
      intent.setPackage(null);
      intent.setData(Uri.parse("https://localhost/oauth2.0/m_authorize?client_id=" + appId));
    }
    try {
      activity.startActivityForResult(intent, REQUEST_LOGIN);
      return 0;
    } catch (RuntimeException e) {
      listener.onError(new UiError(-6, "start login failed", e.getMessage()));
      return -1;
    }
  }

  public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    share(activity, params, listener, REQUEST_QQ_SHARE);
  }

  public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
    share(activity, params, listener, REQUEST_QZONE_SHARE);
  }

  private void share(Activity activity, Bundle params, IUiListener listener, int requestCode) {
    if (!installed(activity)) {
      listener.onError(new UiError(-6, "QQ is not installed", null));
      return;
    }
    Intent intent = request(ACTION_SHARE);
    intent.putExtras(params);
    activity.startActivityForResult(intent, requestCode);
  }

  /** 0 when the mini program launch was handed to QQ, -2 when QQ is missing. */
  public int startMiniApp(Activity activity, String miniAppId, String path, String type) {
    if (!installed(activity)) {
      return -2;
    }
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://miniapp/open?_atype=0&appid="
        + Uri.encode(miniAppId) + "&path=" + Uri.encode(path) + "&type=" + Uri.encode(type)));
    intent.setPackage(QQ_PACKAGE);
    intent.putExtra("appid", appId);
    activity.startActivity(intent);
    return 0;
  }

  private Intent request(String action) {
    Intent intent = new Intent(action);
    intent.setPackage(QQ_PACKAGE);
    intent.putExtra("client_id", appId);
    intent.putExtra("pkg_name", context.getPackageName());
    if (authorities != null) {
      intent.putExtra("authorities", authorities);
    }
    return intent;
  }

  /**
   * Hands the QQ app's reply to the listener: a cancelled result is onCancel, an error code is
   * onError, otherwise the JSON response is onComplete. False when there is no listener.
   */
  public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    if (listener == null) {
      return false;
    }
    if (resultCode == Activity.RESULT_CANCELED || data == null) {
      listener.onCancel();
      return true;
    }
    int errorCode = data.getIntExtra(KEY_ERROR_CODE, 0);
    if (errorCode != 0) {
      listener.onError(new UiError(errorCode, data.getStringExtra(KEY_ERROR_MSG), data.getStringExtra(KEY_ERROR_DETAIL)));
      return true;
    }
    String response = data.getStringExtra(KEY_RESPONSE);
    if (response == null) {
      listener.onComplete(new JSONObject());
      return true;
    }
    try {
      listener.onComplete(new JSONObject(response));
    } catch (JSONException e) {
      listener.onError(new UiError(-4, "json error", response));
    }
    return true;
  }
}
