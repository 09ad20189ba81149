// Stand-in for the Beacon reporting SDK (com.tencent.beacon.event.open.BeaconReport), a report
// service: start takes the app key and config; report gives each accepted event an id, queues it,
// and a background thread POSTs the queue as JSON ({"appKey","appVersion","model","events":[...]})
// to the config's upload URL (a local server in runs and tests). start also gives QimeiSDK its
// context. Events whose upload fails stay
// queued for the next report or flush.
package com.tencent.beacon.event.open;

import android.content.Context;
import android.util.Log;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BeaconReport {
  private static final String TAG = "beacon";
  private static final BeaconReport INSTANCE = new BeaconReport();

  private final AtomicLong nextId = new AtomicLong();
  private final List<JSONObject> queue = new ArrayList<>();
  private final ExecutorService uploader = Executors.newSingleThreadExecutor();
  private volatile boolean logAble;
  private volatile String appVersion = "";
  private volatile String appKey;
  private volatile BeaconConfig config;

  private BeaconReport() {}

  public static BeaconReport getInstance() {
    return INSTANCE;
  }

  public void setLogAble(boolean logAble) {
    this.logAble = logAble;
  }

  public void setAppVersion(String version) {
    appVersion = version == null ? "" : version;
  }

  public synchronized void start(Context context, String appKey, BeaconConfig config) {
    if (appKey == null || appKey.isEmpty()) {
      throw new IllegalArgumentException("appKey is empty");
    }
    this.appKey = appKey;
    this.config = config != null ? config : BeaconConfig.builder().build();
    // Beacon starts the Qimei device id along with it.
    com.tencent.qimei.sdk.QimeiSDK.setDefaultContext(context);
    if (logAble) Log.d(TAG, "start appKey=" + appKey);
  }

  public boolean isStarted() {
    return appKey != null;
  }

  public EventResult report(BeaconEvent event) {
    if (appKey == null) {
      return new EventResult(EventResult.NOT_STARTED, -1, "beacon not started");
    }
    if (event == null || event.getCode() == null || event.getCode().isEmpty()) {
      return new EventResult(EventResult.INVALID_EVENT, -1, "event code is empty");
    }
    long id = nextId.incrementAndGet();
    try {
      JSONObject item = new JSONObject();
      item.put("id", id);
      item.put("appKey", event.getAppKey() != null ? event.getAppKey() : appKey);
      item.put("code", event.getCode());
      item.put("type", event.getType().name());
      JSONObject params = new JSONObject();
      for (Map.Entry<String, String> e : event.getParams().entrySet()) params.put(e.getKey(), e.getValue());
      item.put("params", params);
      item.put("time", System.currentTimeMillis());
      synchronized (queue) {
        queue.add(item);
      }
    } catch (JSONException e) {
      return new EventResult(EventResult.INVALID_EVENT, -1, e.getMessage());
    }
    if (logAble) Log.d(TAG, "report " + event.getCode() + " id=" + id);
    flush();
    return new EventResult(EventResult.OK, id, "");
  }

  /** Uploads the queued events in the background; the future tells how many were sent. */
  public Future<Integer> flush() {
    return uploader.submit(this::upload);
  }

  public int pendingCount() {
    synchronized (queue) {
      return queue.size();
    }
  }

  private int upload() {
    BeaconConfig c = config;
    String url = c == null ? null : c.getUploadUrl();
    List<JSONObject> batch;
    synchronized (queue) {
      if (url == null || queue.isEmpty()) return 0;
      batch = new ArrayList<>(queue);
    }
    try {
      JSONObject body = new JSONObject();
      body.put("appKey", appKey);
      body.put("appVersion", appVersion);
      body.put("model", c.getModel());
      body.put("events", new JSONArray(batch));
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setRequestMethod("POST");
      conn.setDoOutput(true);
      conn.setConnectTimeout(5000);
      conn.setReadTimeout(5000);
      conn.setRequestProperty("Content-Type", "application/json");
      try (OutputStream out = conn.getOutputStream()) {
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
      }
      int status = conn.getResponseCode();
      conn.disconnect();
      if (status / 100 != 2) return 0;
      synchronized (queue) {
        queue.removeAll(batch);
      }
      return batch.size();
    } catch (Exception e) {
      if (logAble) Log.w(TAG, "upload failed: " + e);
      return 0;
    }
  }
}
