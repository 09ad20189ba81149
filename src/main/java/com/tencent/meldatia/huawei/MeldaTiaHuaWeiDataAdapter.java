/*
 * Connects the app to Huawei push and reports the token. overlayConfig loads AppGallery Connect
 * settings from the bundled agconnect-services.json asset into AGConnectServicesConfig.
 * registerPush reads client/app_id from that same config to request a token. registerPush turns
 * push on and, at the same time on a new thread, fetches the token. Each token outcome is packed
 * into a MeldaTiaErrorBean and handed to MeldaTiaHuaWeiService.callbackData.
 */
package com.tencent.meldatia.huawei;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;
import com.tencent.meldatia.vivo.MeldaTiaErrorBean;
import com.tencent.meldatia.vivo.MeldaTiaLog;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.agconnect.config.LazyInputStream;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;

public class MeldaTiaHuaWeiDataAdapter {

  public static final String TAG = "MeldaTiaHuaWeiDataAdapter";

  /**
   * Registers a LazyInputStream whose get opens the asset. If opening fails, the IOException is
   * only logged and get returns null, so overlayConfig never reports a missing asset to its
   * caller.
   */
  public void overlayConfig(Context context) {
    AGConnectServicesConfig.fromContext(context).overlayWith(
        new LazyInputStream(context) {
          // agconnect-services.json in assets,get inputStream
          @Override
          public InputStream get(Context context) {
            InputStream inputStream = null;
            try {
              inputStream = context.getAssets().open("agconnect-services.json");
            } catch (IOException e) {
              Log.d(TAG, "initPush exception: " + e);
            }
            return inputStream;
          }
        });
  }

  /**
   * Outcomes reach MeldaTiaHuaWeiService.callbackData: code 0 carries the token as the message, and
   * any other code carries an error text. The turnOnPush result is only logged and never reported.
   */
  public void registerPush(final Context context) {
    // One bean is shared by the worker thread's paths; each path sets code and message before that
    // path's single callback.
    final MeldaTiaErrorBean errorBean = new MeldaTiaErrorBean();
    try {
      MeldaTiaLog.i(TAG, "Huawei request token start");
      Task<Void> vTaskApiCall = HmsMessaging.getInstance(context).turnOnPush();
      OnCompleteListener<Void> completeListener =
          new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
              if (task.isSuccessful()) {
                MeldaTiaLog.i(TAG, "huawei turnOnPush Complete");
              } else {
                MeldaTiaLog.e(TAG, "huawei turnOnPush failed: " + task.getException().getMessage());
              }
            }
          };
      // Deliver the turnOnPush result through the default executor
      Executor executor = TaskExecutors.uiThread();
      // turnOnPush runs asynchronously, and the token request below starts without waiting for it,
      // so the two proceed side by side.
      vTaskApiCall.addOnCompleteListener(executor, completeListener);
      // The token lookup runs on a new thread rather than the caller's, because getToken returns
      // the token as a direct result.
      new Thread() {
        @Override
        public void run() {
          try {
            String appId =
                AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            // A missing app id reports code -1 and returns early, so the shared callback at the
            // end is skipped and only one report is sent.
            if (TextUtils.isEmpty(appId)) {
              MeldaTiaLog.e(TAG, "Huawei appId is empty");
              errorBean.setCode(-1L);
              errorBean.setMessage("Huawei appId missing");
              MeldaTiaHuaWeiService.getInstance().callbackData(errorBean);
              return;
            }
            // A null or empty result is treated as a failure below, not as code 0.
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            MeldaTiaLog.i(
                TAG,
                "Huawei get token success, tokenLength = "
                    + (token == null ? 0 : token.length()));
            if (!TextUtils.isEmpty(token)) {
              errorBean.setCode(0L);
              errorBean.setMessage(token);
            } else {
              MeldaTiaLog.e(TAG, "Huawei token is empty");
              errorBean.setCode(-1L);
              errorBean.setMessage("Huawei token empty");
            }
          } catch (ApiException e) {
            MeldaTiaLog.e(TAG, "Huawei get token failed: " + e);
            // The HMS status code becomes the bean code; for example, status 123 gives code 123
            // and the message "Huawei token failed code=123".
            int code = e.getStatusCode();
            errorBean.setCode(code);
            errorBean.setMessage("Huawei token failed code=" + code);
          }
          // Reached after a token, an empty token or an ApiException; each of these sets the bean
          // first.
          MeldaTiaHuaWeiService.getInstance().callbackData(errorBean);
        }
      }.start();
    } catch (Exception e) {
      MeldaTiaLog.e(TAG, "registerPush exception = " + e);
      MeldaTiaErrorBean bean = new MeldaTiaErrorBean();
      bean.setCode(-1L);
      bean.setMessage("Huawei register exception: " + e.getClass().getSimpleName());
      MeldaTiaHuaWeiService.getInstance().callbackData(bean);
    }
  }
}
