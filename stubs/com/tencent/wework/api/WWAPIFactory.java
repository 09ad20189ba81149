// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.WWAPIFactory), a sign-in and
// share service: sendMessage hands the message (its toBundle extras) to the WeCom app as an intent
// and keeps the handler under the message's transaction; the WeCom app answers by starting the app
// again (the intent whose data has the app's registered schema) with the reply's extras, which
// handleIntent reads into the reply type (BaseMessage.parse) and gives to the kept handler, else to
// the handler passed in. No WeCom code runs.
package com.tencent.wework.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import com.tencent.wework.api.model.BaseMessage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WWAPIFactory {
  /** Package names of the WeCom apps, the public one first. */
  public static final String[] WWAPP_PACKAGES = {"com.tencent.wework", "com.tencent.weworklocal"};
  public static final String WWAPP_ENTRY = "com.tencent.wework.launch.AppSchemeLaunchActivity";
  public static final int SUPPORT_API = 1;

  private WWAPIFactory() {}

  public static IWWAPI createWWAPI(Context context) {
    return new Api(context.getApplicationContext());
  }

  private static final class Api implements IWWAPI {
    private final Context context;
    private final Map<String, IWWAPIEventHandler> handlers = new HashMap<>();
    private String schema;
    private String sessionKey;
    private Callbacks.SessionKeyUpdateCallback sessionKeyCallback;
    private long nextTransaction;

    Api(Context context) {
      this.context = context;
    }

    @Override
    public boolean registerApp(String schema) {
      if (schema == null || schema.isEmpty()) return false;
      this.schema = schema;
      return true;
    }

    @Override
    public void unregisterApp() {
      schema = null;
    }

    private String installedPackage() {
      PackageManager pm = context.getPackageManager();
      for (String pkg : WWAPP_PACKAGES) {
        try {
          pm.getPackageInfo(pkg, 0);
          return pkg;
        } catch (PackageManager.NameNotFoundException e) {
          // next candidate
        }
      }
      return null;
    }

    @Override
    public boolean isWWAppInstalled() {
      return installedPackage() != null;
    }

    @Override
    public boolean isWWAppSupportAPI() {
      return isWWAppInstalled();
    }

    @Override
    public int getWWAppSupportAPI() {
      return isWWAppInstalled() ? SUPPORT_API : 0;
    }

    @Override
    public String getWWAppName() {
      String pkg = installedPackage();
      if (pkg == null) return "";
      try {
        PackageManager pm = context.getPackageManager();
        return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)));
      } catch (PackageManager.NameNotFoundException e) {
        return "";
      }
    }

    @Override
    public List<String> getInstalledApiAppTypes() {
      List<String> types = new ArrayList<>();
      PackageManager pm = context.getPackageManager();
      for (String pkg : WWAPP_PACKAGES) {
        try {
          pm.getPackageInfo(pkg, 0);
          types.add(pkg);
        } catch (PackageManager.NameNotFoundException e) {
          // not installed
        }
      }
      return types;
    }

    @Override
    public boolean sendMessage(BaseMessage message) {
      return sendMessage(message, null);
    }

    @Override
    public boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler) {
      String pkg = installedPackage();
      if (message == null || pkg == null) return false;
      message.setContext(context);
      message.sKey = sessionKey;
      if (message.appPkg == null) message.appPkg = context.getPackageName();
      if (message.schema == null) message.schema = schema;
      if (!message.checkArgs()) return false;
      String transaction = message.transaction;
      if (transaction == null) {
        synchronized (this) {
          transaction = "ww" + (++nextTransaction);
        }
        message.transaction = transaction;
      }
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(pkg, WWAPP_ENTRY));
      intent.putExtras(BaseMessage.pack(message));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(intent);
      } catch (RuntimeException e) {
        return false;
      }
      if (handler != null) {
        synchronized (handlers) {
          handlers.put(transaction, handler);
        }
      }
      return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWWAPIEventHandler handler) {
      if (intent == null) return false;
      Uri data = intent.getData();
      if (schema != null && data != null && !schema.equalsIgnoreCase(data.getScheme())) return false;
      Bundle extras = intent.getExtras();
      if (extras == null) return false;
      BaseMessage resp = BaseMessage.parse(extras, sessionKey);
      if (resp == null) return false;
      if (resp.sessionKey != null && !resp.sessionKey.equals(sessionKey)) {
        sessionKey = resp.sessionKey;
        Callbacks.SessionKeyUpdateCallback callback = sessionKeyCallback;
        if (callback != null) callback.onResult(sessionKey);
      }
      IWWAPIEventHandler kept = null;
      if (resp.transaction != null) {
        synchronized (handlers) {
          kept = handlers.remove(resp.transaction);
        }
      }
      IWWAPIEventHandler target = kept != null ? kept : handler;
      if (target == null) return false;
      target.handleResp(resp);
      return true;
    }

    @Override
    public void setSessionKey(String sessionKey) {
      this.sessionKey = sessionKey;
    }

    @Override
    public void setSessionKeyUpdateCallback(Callbacks.SessionKeyUpdateCallback callback) {
      sessionKeyCallback = callback;
    }

    @Override
    public void detach() {
      synchronized (handlers) {
        handlers.clear();
      }
    }
  }
}
