// Stand-in for the Qimei device-id SDK (com.tencent.qimei.sdk.QimeiSDK): one instance per app key;
// getQimei derives the device ids from the device's identity (ANDROID_ID, package, app key),
// stable for one device and app key: qimei16 is 16 hex characters, qimei36 a UUID-shaped
// 36-character id. Null until init(context) (or a Beacon start) gave it a context.
package com.tencent.qimei.sdk;

import android.content.Context;
import android.provider.Settings;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QimeiSDK {
  private static final Map<String, QimeiSDK> INSTANCES = new ConcurrentHashMap<>();
  private static volatile Context defaultContext;

  private final String appKey;
  private volatile Context context;
  private volatile Qimei qimei;

  private QimeiSDK(String appKey) {
    this.appKey = appKey;
  }

  public static QimeiSDK getInstance(String appKey) {
    return INSTANCES.computeIfAbsent(appKey == null ? "" : appKey, QimeiSDK::new);
  }

  /** Gives every instance a context to read the device identity from. */
  public static void setDefaultContext(Context context) {
    defaultContext = context.getApplicationContext();
  }

  public QimeiSDK init(Context context) {
    this.context = context.getApplicationContext();
    return this;
  }

  public synchronized Qimei getQimei() {
    if (qimei != null) return qimei;
    Context c = context != null ? context : defaultContext;
    if (c == null) return null;
    String androidId = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    String hex = sha256(String.valueOf(androidId) + "|" + c.getPackageName() + "|" + appKey);
    String q36 = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
        + hex.substring(16, 20) + "-" + hex.substring(20, 32);
    qimei = new Qimei(hex.substring(32, 48), q36);
    return qimei;
  }

  private static String sha256(String text) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
