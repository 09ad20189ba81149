/*
 * Registers the app with the Heytap (OPPO) push manager and reports results to
 * MeldaTiaOPPOService.callbackData as a MeldaTiaErrorBean. registerPush initializes the manager
 * and reports at once if the device lacks support. Otherwise it registers with the key, secret and
 * the callbackService field. The token arrives later in callbackService.onRegister, the only
 * callback that reports back; the other callbacks just log. retryRegister logs and calls
 * HeytapPushManager.getRegister.
 */
package com.tencent.meldatia.oppo;

import android.content.Context;

import com.tencent.meldatia.vivo.MeldaTiaErrorBean;
import com.tencent.meldatia.vivo.MeldaTiaLog;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class MeldaTiaOPPODataAdapter {

  public static final String TAG = "MeldaTiaOPPODataAdapter";

  public void registerPush(String appKey, String appSecret, final Context context) {
    final MeldaTiaErrorBean bean = new MeldaTiaErrorBean();
    try {
      MeldaTiaLog.i(TAG, "OPPO request token start");
      // Initialized before the support check and registration that follow.
      HeytapPushManager.init(context, false);
      // Unsupported devices get code -1 and an immediate callback, and registration is skipped.
      if (!HeytapPushManager.isSupportPush(context)) {
        MeldaTiaLog.e(TAG, "not support oppo push");
        bean.setCode(-1L);
        bean.setMessage("OPPO push not supported");
        MeldaTiaOPPOService.getInstance().callbackData(bean);
        return;
      }
      // Success here only starts registration: the token or failure code arrives later in
      // onRegister, so this path sends no bean. callbackService is set by the field initializer,
      // so it is non-null here.
      HeytapPushManager.register(context, appKey, appSecret, callbackService);
      HeytapPushManager.requestNotificationPermission();
    } catch (Exception e) {
      MeldaTiaLog.e(TAG, "registerPush exception: " + e);
      bean.setCode(-1L);
      bean.setMessage("OPPO register exception: " + e.getClass().getSimpleName());
      MeldaTiaOPPOService.getInstance().callbackData(bean);
    }
  }

  public void retryRegister() {
    MeldaTiaLog.d(TAG, "retry oppo");
    HeytapPushManager.getRegister();
  }

  private ICallBackResultService callbackService =
      new ICallBackResultService() {
        @Override
        public void onRegister(
            int responseCode, String token, String packageName, String miniPackageName) {
          MeldaTiaLog.i(
              TAG,
              "onRegister responseCode: "
                  + responseCode
                  + ", tokenLength: "
                  + (token == null ? 0 : token.length())
                  + ", packageName: "
                  + packageName
                  + ", miniPackageName"
                  + miniPackageName);
          // A fresh bean is made for each onRegister call, so separate calls never share state.
          MeldaTiaErrorBean tokenBean = new MeldaTiaErrorBean();
          // A non-zero responseCode passes through as the code; for example, 14 gives code 14 and
          // the message "OPPO register failed code=14". Code 0 with a non-empty token gives code 0
          // with the token as the message. Code 0 with a null or empty token gives -1.
          if (responseCode != 0) {
            tokenBean.setCode(responseCode);
            tokenBean.setMessage("OPPO register failed code=" + responseCode);
          } else if (token != null && token.length() != 0) {
            tokenBean.setCode(0L);
            tokenBean.setMessage(token);
          } else {
            tokenBean.setCode(-1L);
            tokenBean.setMessage("OPPO token empty");
          }
          MeldaTiaOPPOService.getInstance().callbackData(tokenBean);
        }

        @Override
        public void onUnRegister(int responseCode, String packageName, String miniProgramPkg) {
          MeldaTiaLog.i(
              TAG,
              "onUnRegister responseCode: "
                  + responseCode
                  + ", packageName: "
                  + packageName
                  + ", miniProgramPkg"
                  + miniProgramPkg);
        }

        @Override
        public void onGetPushStatus(int responseCode, int status) {
          MeldaTiaLog.i(
              TAG, "onGetPushStatus code: " + responseCode + " status: " + status);
        }

        @Override
        public void onGetNotificationStatus(int responseCode, int status) {
          MeldaTiaLog.i(
              TAG,
              "onGetNotificationStatus code: " + responseCode + " status: " + status);
        }

        @Override
        public void onError(
            int responseCode, String message, String packageName, String miniProgramPkg) {
          MeldaTiaLog.i(
              TAG,
              "onError code: "
                  + responseCode
                  + " message: "
                  + message
                  + ", packageName: "
                  + packageName
                  + ", miniProgramPkg"
                  + miniProgramPkg);
        }

        @Override
        public void onSetPushTime(int responseCode, String s) {
          MeldaTiaLog.i(TAG, "onSetPushTime responseCode: " + responseCode + " s: " + s);
        }
      };
}
