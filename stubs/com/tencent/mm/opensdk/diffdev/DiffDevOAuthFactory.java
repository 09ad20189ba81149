// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory), a sign-in
// service: auth opens a QR login session whose listener the app registers; the WeChat side of the
// session (the QR code image, the scan on the phone, the final auth code) is delivered into the
// session through the Session methods, as the WeChat server's replies would be. Only one session
// runs at a time; stopAuth ends it with WechatAuth_Err_Auth_Stopped.
package com.tencent.mm.opensdk.diffdev;

public final class DiffDevOAuthFactory {
  private static final Session INSTANCE = new Session();

  private DiffDevOAuthFactory() {}

  public static IDiffDevOAuth getDiffDevOAuth() {
    return INSTANCE;
  }

  /** The one QR login session holder. */
  public static final class Session implements IDiffDevOAuth {
    private OAuthListener listener;
    private String appId;

    @Override
    public synchronized boolean auth(String appId, String scope, String noncestr, String timestamp,
        String signature, OAuthListener listener) {
      if (appId == null || appId.isEmpty() || scope == null || scope.isEmpty() || listener == null) {
        return false;
      }
      if (this.listener != null) {
        return false;
      }
      this.appId = appId;
      this.listener = listener;
      return true;
    }

    @Override
    public boolean stopAuth() {
      OAuthListener current;
      synchronized (this) {
        current = listener;
        listener = null;
        appId = null;
      }
      if (current != null) {
        current.onAuthFinish(OAuthErrCode.WechatAuth_Err_Auth_Stopped, null);
      }
      return true;
    }

    @Override
    public synchronized void detach() {
      listener = null;
      appId = null;
    }

    public synchronized String activeAppId() {
      return appId;
    }

    /** The server's QR code image for the running session; false when none runs. */
    public boolean deliverQrcode(byte[] image) {
      OAuthListener current = listener;
      if (current == null) return false;
      current.onAuthGotQrcode(null, image);
      return true;
    }

    /** The user scanned the QR code on the phone. */
    public boolean deliverScanned() {
      OAuthListener current = listener;
      if (current == null) return false;
      current.onQrcodeScanned();
      return true;
    }

    /** The session ends with this outcome (and the auth code when it succeeded). */
    public boolean deliverFinish(OAuthErrCode code, String authCode) {
      OAuthListener current;
      synchronized (this) {
        current = listener;
        listener = null;
        appId = null;
      }
      if (current == null) return false;
      current.onAuthFinish(code, authCode);
      return true;
    }
  }
}
