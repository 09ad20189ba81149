/*
 * Registers the app with vivo push and reports the outcome to MeldaTiaVIVOService.callbackData as
 * a MeldaTiaErrorBean. registerPush initializes PushClient with the privacy statement accepted and
 * stops early on unsupported devices. It then turns push on, and only when that reports state 0
 * does it ask for the registration id. Each outcome sends the bean through callbackData:
 * unsupported device, failed turnOnPush, id success, id failure, or an exception thrown during the
 * call.
 */
package com.tencent.meldatia.vivo;

import android.content.Context;

import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.listener.IPushQueryActionListener;

public class MeldaTiaVIVODataAdapter {

  public static final String TAG = "MeldaTiaVIVODataAdapter";

  public void registerPush(final Context context) {
    // One bean is captured by every listener; each outcome sets code and message right before its
    // callback.
    final MeldaTiaErrorBean errorBean = new MeldaTiaErrorBean();
    try {
      MeldaTiaLog.i(TAG, "VIVO request token start");
      // initialize runs before isSupport and turnOnPush, and the config always agrees to the
      // privacy statement.
      PushClient.getInstance(context)
          .initialize((new PushConfig.Builder()).agreePrivacyStatement(true).build());
      if (!PushClient.getInstance(context).isSupport()) {
        MeldaTiaLog.e(TAG, "not support vivo push");
        errorBean.setCode(-1L);
        errorBean.setMessage("VIVO push not supported");
        MeldaTiaVIVOService.getInstance().callbackData(errorBean);
        return;
      }
      PushClient.getInstance(context)
          .turnOnPush(
              new IPushActionListener() {
                @Override
                public void onStateChanged(int code) {
                  // getRegId is requested only after state 0. Any other state passes through as
                  // the code; for example, 101 gives code 101 and the message "VIVO turnOnPush
                  // failed code=101".
                  if (code == 0) {
                    PushClient.getInstance(context)
                        .getRegId(
                            new IPushQueryActionListener() {
                              @Override
                              public void onSuccess(String token) {
                                MeldaTiaLog.i(
                                    TAG,
                                    "VIVO get token success, tokenLength = "
                                        + (token == null ? 0 : token.length()));
                                // A null or empty id is reported as -1 rather than as code 0.
                                if (token == null || token.length() == 0) {
                                  errorBean.setCode(-1L);
                                  errorBean.setMessage("VIVO token empty");
                                } else {
                                  errorBean.setCode(0L);
                                  errorBean.setMessage(token);
                                }
                                MeldaTiaVIVOService.getInstance().callbackData(errorBean);
                              }

                              @Override
                              public void onFail(Integer code) {
                                // A null code maps to -1; otherwise the Integer is widened to
                                // long, so 10003 gives code 10003.
                                long errorCode = (code == null) ? -1L : code.longValue();
                                MeldaTiaLog.e(TAG, "get token failed, code: " + errorCode);
                                errorBean.setCode(errorCode);
                                errorBean.setMessage("VIVO getRegId failed code=" + errorCode);
                                MeldaTiaVIVOService.getInstance().callbackData(errorBean);
                              }
                            });
                  } else {
                    MeldaTiaLog.e(TAG, "onStateChanged: " + code);
                    errorBean.setCode(code);
                    errorBean.setMessage("VIVO turnOnPush failed code=" + code);
                    MeldaTiaVIVOService.getInstance().callbackData(errorBean);
                  }
                }
              });
    } catch (Exception e) {
      // Covers failures raised while registerPush itself runs, such as from initialize or
      // isSupport. These report -1 with the exception's class name.
      MeldaTiaLog.e(TAG, "registerPush exception = " + e);
      errorBean.setCode(-1L);
      errorBean.setMessage("VIVO register exception: " + e.getClass().getSimpleName());
      MeldaTiaVIVOService.getInstance().callbackData(errorBean);
    }
  }
}
