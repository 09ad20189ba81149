// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.openapi.WXAPIFactory), a sign-in and
// share service: sendReq hands the request to the WeChat app as an intent (extras from the
// request's toBundle); the WeChat app replies by starting the app's <package>.wxapi.WXEntryActivity
// with the reply's extras, and handleIntent reads them into the reply type and calls the handler.
// No WeChat code runs.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.utils.ILog;

public final class WXAPIFactory {
  public static final String WECHAT_PACKAGE = "com.tencent.mm";
  public static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

  private WXAPIFactory() {}

  public static IWXAPI createWXAPI(Context context, String appId) {
    return createWXAPI(context, appId, true);
  }

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    // checkSignature is ignored here, unlike the SDK, which verifies the WeChat app's signing
    // certificate when it is true.
    return new Api(context, appId);
  }

  private static final class Api implements IWXAPI {
    private static final String TAG = "MicroMsg.SDK.WXApi";
    private final Context context;
    private String appId;
    private boolean registered;
    private boolean detached;
    private ILog log;

    Api(Context context, String appId) {
      this.context = context;
      this.appId = appId;
    }

    private void log(String msg) {
      ILog sink = log;
      if (sink != null) sink.d(TAG, msg);
    }

    @Override
    public boolean registerApp(String id) {
      if (detached) return false;
      if (id != null) appId = id;
      if (appId == null || appId.isEmpty()) {
        log("registerApp fail, appId is empty");
        return false;
      }
      registered = true;
      log("registerApp, appId = " + appId);
      return true;
    }

    @Override
    public void unregisterApp() {
      registered = false;
    }

    @Override
    public boolean isWXAppInstalled() {
      try {
        context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    @Override
    public boolean sendReq(BaseReq req) {
      if (detached || req == null) return false;
      if (!isWXAppInstalled()) {
        log("sendReq failed, wechat not installed");
        return false;
      }
      if (!req.checkArgs()) {
        log("sendReq checkArgs fail");
        return false;
      }
      Bundle bundle = new Bundle();
      req.toBundle(bundle);
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_ENTRY));
      intent.putExtras(bundle);
      intent.putExtra("_mmessage_appPackage", context.getPackageName());
      intent.putExtra("_mmessage_content", "weixin://sendreq?appid=" + appId);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(intent);
      } catch (RuntimeException e) {
        log("sendReq failed: " + e.getMessage());
        return false;
      }
      log("sendReq, type = " + req.getType() + ", registered = " + registered);
      return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      if (intent == null || handler == null || !intent.hasExtra("_wxapi_command_type")) {
        return false;
      }
      Bundle extras = intent.getExtras();
      BaseResp resp;
      switch (intent.getIntExtra("_wxapi_command_type", 0)) {
        case ConstantsAPI.COMMAND_SENDAUTH:
          resp = new SendAuth.Resp();
          break;
        case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
          resp = new SendMessageToWX.Resp();
          break;
        case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
          resp = new WXLaunchMiniProgram.Resp();
          break;
        default:
          log("handleIntent, unknown command type");
          return false;
      }
      resp.fromBundle(extras);
      handler.onResp(resp);
      return true;
    }

    @Override
    public void setLogImpl(ILog sink) {
      log = sink;
    }

    @Override
    public void detach() {
      detached = true;
    }
  }
}
