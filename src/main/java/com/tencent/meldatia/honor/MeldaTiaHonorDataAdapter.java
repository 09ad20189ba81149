/*
 * Registers with the Honor push SDK and reports the outcome to MeldaTiaHonorService through
 * callbackData. It checks device support, initializes the client, then requests the push token on
 * a new thread. Success gives code 0 with the token as the message; unsupported devices, empty
 * tokens and exceptions give -1, and SDK failures pass on the SDK's own code.
 */
package com.tencent.meldatia.honor;

import android.content.Context;

import com.tencent.meldatia.vivo.MeldaTiaErrorBean;
import com.tencent.meldatia.vivo.MeldaTiaLog;
import android.text.TextUtils;

import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;

/**
 * 荣耀厂商注册推送，获取厂商Token
 */
public class MeldaTiaHonorDataAdapter {
    public static final String TAG = "MeldaTiaHonorDataAdapter";

    public void registerPush(final Context context) {
        // One bean is shared by the synchronous checks and the asynchronous callbacks, which can
        // reach it because it is final.
        final MeldaTiaErrorBean errorBean = new MeldaTiaErrorBean();

        try{
            //判断是否支持厂商推送
            if(!HonorPushClient.getInstance().checkSupportHonorPush(context)) {
                MeldaTiaLog.e(TAG, "not support HonorPush");
                errorBean.setErrorCode(-1L);
                errorBean.setMessage("Honor push not supported");
                MeldaTiaHonorService.getInstance().callbackData(errorBean);
                // Returning here skips init and the token request, so this path reports once and
                // stops.
                return;
            }

            //初始化荣耀推送
            HonorPushClient.getInstance().init(context, true);

            // The token request runs on its own thread and its result arrives through the
            // callback, so registerPush can return before the token is known.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // Logs only the token's length, never the token itself; a null token
                            // is logged as length 0 and then takes the empty-token branch.
                            MeldaTiaLog.i(TAG, "Honor get token success, tokenLength = " + (s == null ? 0 : s.length()));
                            //注册成功回调
                            if(!TextUtils.isEmpty(s)) {
                                errorBean.setErrorCode(0L);
                                errorBean.setMessage(s);
                            } else {
                                MeldaTiaLog.e(TAG, "Honor token is empty");
                                errorBean.setErrorCode(-1L);
                                errorBean.setMessage("Honor token empty");
                            }
                            MeldaTiaHonorService.getInstance().callbackData(errorBean);
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            MeldaTiaLog.e(TAG, "get token failed, code:"+i+", desc:"+s);
                            errorBean.setErrorCode(i);
                            errorBean.setMessage("Honor token failed code="+i);
                            MeldaTiaHonorService.getInstance().callbackData(errorBean);
                        }
                    });
                }
            }).start();
        } catch (Exception e) {
            // Catches only failures from the support check, init or thread start; a failure inside
            // the new thread does not reach this block.
            MeldaTiaLog.e(TAG, "registerPush exception: " + e);
            errorBean.setErrorCode(-1L);
            errorBean.setMessage("Honor register exception: " + e.getClass().getSimpleName());
            MeldaTiaHonorService.getInstance().callbackData(errorBean);
        }
    }
}
