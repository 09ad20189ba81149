/*
 * Supplies OAID and VAID from OaidConfig instead of a bound service, together with a limit flag
 * read for the running application. init must run first, because getOaid uses the stored context
 * and callback.
 */
package com.tencent.qimei.openid;

import android.content.Context;
import android.util.Log;

import com.tencent.qimei.provider.IdProvider;
import com.tencent.qimei.provider.OaidCallback;

import android.support.v4.media.CompatUtils;

import java.lang.reflect.Method;

public class OpenIdProvider implements IdProvider {

  public Context context;
  public OaidCallback callback;

  @Override
  public void init(Context context, OaidCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  @Override
  public boolean isSupported() {
    // Reports support unconditionally, whatever the device.
    return true;
  }

  @Override
  public void getOaid() {
    if (callback != null) {
      boolean isLimit = this.checkLimited();
      String oaid;
      OaidConfig oaidConfig = OaidConfig.getInstance();
      // Both ids are looked up with the application context derived from the context given to
      // init.
      oaid = oaidConfig.getId(context.getApplicationContext(), oaidConfig.KEY_OAID);
      OaidConfig vaidConfig = OaidConfig.getInstance();
      String vaid = vaidConfig.getId(context.getApplicationContext(), vaidConfig.KEY_VAID);

      // The arguments are passed in this order: limit flag, OAID, then VAID.
      callback.callbackOaid(isLimit, oaid, vaid, false);
    }
  }

  @Override
  public void reset() {

  }

  @Override
  public void release() {

  }

  public boolean checkLimited() {
    boolean result = false;
    Context applicationContext = null;
    try {
      // Reflection reaches the static ActivityThread.currentApplication, so null is passed as the
      // receiver. Any failure is logged and leaves the context null.
      Method currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
      currentApplication.setAccessible(true);
      applicationContext = (Context) CompatUtils.invokeMonitored(currentApplication, null);
    } catch (Exception e) {
      Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
    }
    // Without an application context, the result stays false.
    if (applicationContext != null) {
      result = OaidConfig.getInstance().isLimited(applicationContext, false);
    }
    return result;
  }
}
