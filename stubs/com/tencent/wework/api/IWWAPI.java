// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.IWWAPI): the app's handle on the
// WeCom app.
package com.tencent.wework.api;

import android.content.Intent;
import com.tencent.wework.api.model.BaseMessage;
import java.util.List;

public interface IWWAPI {
  boolean registerApp(String schema);

  void unregisterApp();

  boolean isWWAppInstalled();

  boolean isWWAppSupportAPI();

  int getWWAppSupportAPI();

  String getWWAppName();

  List<String> getInstalledApiAppTypes();

  boolean sendMessage(BaseMessage message);

  boolean sendMessage(BaseMessage message, IWWAPIEventHandler handler);

  boolean handleIntent(Intent intent, IWWAPIEventHandler handler);

  void setSessionKey(String sessionKey);

  void setSessionKeyUpdateCallback(Callbacks.SessionKeyUpdateCallback callback);

  void detach();
}
