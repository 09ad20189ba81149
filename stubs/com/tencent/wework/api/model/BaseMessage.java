// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.BaseMessage): a message
// to or from the WeCom app, carried as a Bundle; pack writes the message with its class name,
// parse builds the message of that class back from the Bundle.
package com.tencent.wework.api.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public abstract class BaseMessage {
  public static final String KEY_CLASS = "_wwobject_class";

  protected Context mContext;
  /** The session key the open data of this message is processed with. */
  public String sKey;
  /** A new session key the WeCom app sent along with a reply. */
  public String sessionKey;
  public String transaction;
  public String appPkg;
  public String appId;
  public String agentId;
  public String schema;
  public boolean needUpdateSession;

  public abstract int getType();

  public boolean checkArgs() {
    return true;
  }

  public void setContext(Context context) {
    mContext = context;
  }

  public void toBundle(Bundle bundle) {
    bundle.putInt("_wwapi_basereq_type", getType());
    bundle.putString("_wwapi_basereq_transaction", transaction);
    bundle.putString("_wwapi_basereq_apppkg", appPkg);
    bundle.putString("_wwapi_basereq_appid", appId);
    bundle.putString("_wwapi_basereq_agentid", agentId);
    bundle.putString("_wwapi_basereq_schema", schema);
    bundle.putBoolean("_wwapi_basereq_needupdatesession", needUpdateSession);
    bundle.putString("_wwapi_sessionkey", sessionKey);
  }

  public void fromBundle(Bundle bundle) {
    transaction = bundle.getString("_wwapi_basereq_transaction");
    appPkg = bundle.getString("_wwapi_basereq_apppkg");
    appId = bundle.getString("_wwapi_basereq_appid");
    agentId = bundle.getString("_wwapi_basereq_agentid");
    schema = bundle.getString("_wwapi_basereq_schema");
    needUpdateSession = bundle.getBoolean("_wwapi_basereq_needupdatesession");
    sessionKey = bundle.getString("_wwapi_sessionkey");
  }

  public Uri toUri() {
    return new Uri.Builder().scheme(schema == null ? "wwauth" : schema).authority("wwapi").build();
  }

  public static Bundle pack(BaseMessage message) {
    if (message == null) return null;
    Bundle bundle = new Bundle();
    bundle.putString(KEY_CLASS, message.getClass().getName());
    message.toBundle(bundle);
    return bundle;
  }

  public static BaseMessage parse(Bundle bundle) {
    return parse(bundle, null);
  }

  /** Null when the bundle names no message class or the class can't be made. */
  public static BaseMessage parse(Bundle bundle, String key) {
    if (bundle == null) return null;
    String name = bundle.getString(KEY_CLASS);
    if (name == null) return null;
    try {
      Class<?> type = Class.forName(name, true, BaseMessage.class.getClassLoader());
      if (!BaseMessage.class.isAssignableFrom(type)) return null;
      BaseMessage message = (BaseMessage) type.getDeclaredConstructor().newInstance();
      message.sKey = key;
      message.fromBundle(bundle);
      return message;
    } catch (ReflectiveOperationException | RuntimeException e) {
      return null;
    }
  }
}
