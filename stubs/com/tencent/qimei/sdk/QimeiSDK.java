// Stand-in for the Qimei device-id SDK's facade (com.tencent.qimei.sdk.QimeiSDK, not in the tree):
// one instance per app key. The device identity comes from the tree's Qimei identity core
// (com.tencent.qimei.identity.DeviceInfoCache: ANDROID_ID and model under the app key's collection
// settings); getQimei derives the ids from it, the package and the app key, stable for one device
// and app key: qimei16 is 16 hex characters, qimei36 a UUID-shaped 36-character id. The first
// getQimei of an instance also starts the SDK's OAID fetch (InitTask, marking the key's "is_first").
// Null until init(context) (or a Beacon start) gave it a context.
package com.tencent.qimei.sdk;

import android.content.Context;
import android.util.Log;
import com.tencent.qimei.device.DeviceState;
import com.tencent.qimei.identity.DeviceInfoCache;
import com.tencent.qimei.identity.InitTask;
import com.tencent.qimei.prefs.PrefsHolder;
import com.tencent.qimei.storage.PrefsReader;
import com.tencent.qimei.task.TaskExecutor;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class QimeiSDK {
  private static final Map<String, QimeiSDK> INSTANCES = new ConcurrentHashMap<>();

  private final String appKey;
  private volatile Qimei qimei;

  private QimeiSDK(String appKey) {
    this.appKey = appKey;
  }

  public static QimeiSDK getInstance(String appKey) {
    return INSTANCES.computeIfAbsent(appKey == null ? "" : appKey, QimeiSDK::new);
  }

  /** Gives the SDK the context to read the device identity from. */
  public static void setDefaultContext(Context context) {
    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    synchronized (DeviceState.class) {
      DeviceState.instance.context = app;
    }
    PrefsHolder.Holder.instance.context = app;
  }

  public QimeiSDK init(Context context) {
    setDefaultContext(context);
    return this;
  }

  public synchronized Qimei getQimei() {
    if (qimei != null) return qimei;
    Context c = DeviceState.instance.context;
    if (c == null) return null;
    startOaidFetch();
    DeviceInfoCache cache = DeviceInfoCache.getInstance(appKey);
    String hex = sha256(cache.getAndroidId() + "|" + cache.getModel() + "|" + c.getPackageName() + "|" + appKey);
    String q36 = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
        + hex.substring(16, 20) + "-" + hex.substring(20, 32);
    qimei = new Qimei(hex.substring(32, 48), q36);
    return qimei;
  }

  private void startOaidFetch() {
    PrefsReader prefs = PrefsReader.getInstance(appKey);
    if (prefs.get("is_first").isEmpty()) {
      prefs.put("is_first", String.valueOf(System.currentTimeMillis()));
    }
    TaskExecutor.getInstance().execute(new InitTask(DeviceInfoCache.getInstance(appKey),
        code -> Log.i("qimei", "oaid fetch of " + appKey + ": " + code)));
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
