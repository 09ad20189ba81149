/*
 * Requests a push token from a vendor plugin through TUICore.callService, choosing the plugin and
 * its required config keys from the channel number, and reports at most one result to the caller's
 * callback. Each request creates a new ResultCallBack and stores it in resultCallBack. The
 * plugin's answer and the TimeoutThread's expiry are both handled on the main thread, and each
 * acts only if its instance is still the current one. stopTimeout clears that instance and cancels
 * the timer, so whichever of result, timeout or reset comes first decides the outcome.
 */
package com.tencent.qcloud.tim.push.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qcloud.tim.push.MeldaTiaConstants;
import com.tencent.qcloud.tim.push.bean.ConfigBean;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.HashMap;

public class TokenRequester {
    public static final String TAG = "TokenRequester";

    private int channel;
    private TUIServiceCallback callback;
    private TimeoutThread timeoutThread;
    private ResultCallBack resultCallBack;
    /**
     * Bound to the main looper, so plugin results and timeouts are handled one at a time on the
     * main thread and never race each other.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public TokenRequester(int channel) {
        this.channel = channel;
    }

    /**
     * After reset, a result or timeout still pending from the earlier request is ignored, because
     * resultCallBack no longer matches the instance the plugin holds.
     */
    public void reset() {
        stopTimeout();
        callback = null;
        channel = 0;
    }

    private void stopTimeout() {
        // Dropping resultCallBack here makes the instance already handed to the plugin ignore
        // any late result or timeout.
        resultCallBack = null;
        if (timeoutThread != null) {
            timeoutThread.cancel();
        }
    }

    /**
     * Clears the timer before reporting, and nulls the callback afterwards, so the caller hears at
     * most once per request.
     */
    private void notifyCallback(int errorCode, String errorMsg) {
        stopTimeout();
        if (callback != null) {
            callback.onServiceCallback(errorCode, errorMsg, null);
            callback = null;
        }
    }

    // Reports a failure to the callback and returns true when the parameter is empty
    private boolean isParamMissing(String param, String message) {
        if (TextUtils.isEmpty(param)) {
            TIMPushLog.e(TAG, "param missing before call push service, channel = " + TIMPushUtils.getBrandName(channel) + ", reason = " + message);
            notifyCallback(800014, message);
            return true;
        }

        return false;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * The callback is stored before any check, so even the context and config failures below reach
     * it through notifyCallback. The timeout value goes to Thread.sleep, so it is in milliseconds.
     */
    public void requestToken(Context context, int channel, int timeout, TUIServiceCallback callback) {
        this.channel = channel;
        this.callback = callback;

        TIMPushLog.d(TAG, "requestPushToken start, channel = " + TIMPushUtils.getBrandName(channel));

        if (context == null) {
            TIMPushLog.e(TAG, "requestPushToken context is null");
            notifyCallback(MeldaTiaConstants.ERR_INVALID_PARAM, "Context is null");
            return;
        }

        ConfigBean pushBean = TIMPushConfig.getInstance().getRegisterConfigBean();
        if (pushBean == null) {
            TIMPushLog.e(TAG, "registerPushBean is null");
            notifyCallback(800014, "Push config missing");
            return;
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("context", context);
        // A new instance per request makes a previous request's plugin answer or timer fail the
        // identity check instead of reporting into this request.
        resultCallBack = new ResultCallBack();
        resultCallBack.setBrandId(this.channel);

        try {
            switch (channel) {
                case 2000:
                    // Both the id and the key must be non-empty; if either is empty, the failure
                    // is reported and the method returns without calling the plugin or starting a
                    // timer.
                    if (isParamMissing(pushBean.getXiaomiPushAppId(), "Xiaomi appId or appKey missing"))
                        return;
                    if (isParamMissing(pushBean.getXiaomiPushAppKey(), "Xiaomi appId or appKey missing"))
                        return;

                    param.put("xiaoMiAppId", pushBean.getXiaomiPushAppId());
                    param.put("xiaomiAppKey", pushBean.getXiaomiPushAppKey());

                    TIMPushLog.d(TAG, "call Xiaomi push service");
                    TUICore.callService("TIMXiaoMiPushPlugin", "registerTIMXiaoMiPush", param, resultCallBack);
                    break;
                // This channel and the two below it send the plugin only the context, with no
                // config keys.
                case 2001:
                    TIMPushLog.d(TAG, "call Huawei push service");
                    TUICore.callService("TIMHuaWeiPushPlugin", "registerTIMHuaWeiPush", param, resultCallBack);
                    break;
                case 2003:
                    if (isParamMissing(pushBean.getMeizuPushAppId(), "Meizu appId or appKey missing"))
                        return;
                    if (isParamMissing(pushBean.getMeizuPushAppKey(), "Meizu appId or appKey missing"))
                        return;

                    param.put("meiZuAppId", pushBean.getMeizuPushAppId());
                    param.put("meiZuAppKey", pushBean.getMeizuPushAppKey());

                    TIMPushLog.d(TAG, "call Meizu push service");
                    TUICore.callService("TIMMeiZuPushPlugin", "registerTIMMeiZuPush", param, resultCallBack);
                    break;
                case 2006:
                    TIMPushLog.d(TAG, "call Honor push service");
                    TUICore.callService("TIMHonorPushPlugin", "registerTIMHonorPush", param, resultCallBack);
                    break;
                case 2005:
                    TIMPushLog.d(TAG, "call vivo push service");
                    TUICore.callService("TIMVIVOPushPlugin", "registerTIMVIVOPush", param, resultCallBack);
                    break;
                case 2004:
                    // As with the other keyed channels, a missing key or secret ends the request
                    // here with a reported failure.
                    if (isParamMissing(pushBean.getOppoPushAppKey(), "OPPO appKey or appSecret missing"))
                        return;
                    if (isParamMissing(pushBean.getOppoPushAppSecret(), "OPPO appKey or appSecret missing"))
                        return;

                    param.put("OPPOAppKey", pushBean.getOppoPushAppKey());
                    param.put("OPPOAppSecret", pushBean.getOppoPushAppSecret());

                    TIMPushLog.d(TAG, "call OPPO push service");
                    TUICore.callService("TIMOPPOPushPlugin", "registerTIMOPPOPush", param, resultCallBack);
                    break;
                // Any unrecognised channel, including 0 after reset, takes this path. The stored
                // channel and the brand id are rewritten to 2002, so getChannel and the result
                // bundle report the channel actually used.
                default:
                    this.channel = 2002;

                    resultCallBack.setBrandId(2002);

                    param.put("enableFCMPrivateRing", TIMPushConfig.getInstance().getEnableFCMPrivateRing());
                    param.put("fcmChannelId", pushBean.getFcmPushChannelId());
                    param.put("fcmChannelSoundName", pushBean.getFcmPushChannelSoundName());

                    TIMPushLog.d(TAG, "call FCM push service");
                    TUICore.callService("TIMFCMPushPlugin", "registerTIMFCMPush", param, resultCallBack);
                    break;
            }
        } catch (Exception e) {
            TIMPushLog.e(TAG,TIMPushUtils.getBrandName(this.channel) + " call push service exception = " + e);
            notifyCallback(MeldaTiaConstants.ERR_REGISTER_PUSH_CONNECT_FAILED, TIMPushUtils.getBrandName(this.channel) + " service call failed");
            return;
        }

        // The timer starts only after the plugin call. If the plugin already answered, stopTimeout
        // cleared resultCallBack, so when this timer fires its instance no longer matches and it
        // does nothing. An older TimeoutThread from a previous request is not cancelled here, but
        // its instance is stale and is ignored in the same way.
        timeoutThread = new TimeoutThread(timeout, resultCallBack);
        timeoutThread.start();
    }

    public class TimeoutThread extends Thread {
        public int timeout;
        public volatile boolean running = true;
        public ResultCallBack callback;

        public TimeoutThread(int timeout, ResultCallBack callback) {
            this.timeout = timeout;
            this.callback = callback;
        }

        /**
         * Only sets a flag and does not interrupt the thread, so a cancelled thread still sleeps
         * for the full timeout and then exits without posting.
         */
        public void cancel() {
            running = false;
        }

        @Override
        public void run() {
            try {
                // For example, with a timeout of 5000 the thread sleeps five seconds and then
                // posts onTokenTimeout unless it has been cancelled.
                Thread.sleep(timeout);
                TIMPushLog.d(TAG, "running =" + running);
                if (!running || callback == null) {
                    return;
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onTokenTimeout();
                    }
                });
            } catch (Exception e) {
                TIMPushLog.e(TAG,"timeout exception =" + e);
            }
        }
    }

    public class ResultCallBack extends TUIServiceCallback {
        /**
         * The value 2001 is only the initial value; requestToken always sets the brand id before
         * handing the instance to a plugin.
         */
        public int brandId = 2001;

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        @Override
        public void onServiceCallback(final int code, final String message, final Bundle bundle) {
            // Plugins may answer on any thread; posting moves the handling onto the main thread,
            // where the identity check and state changes are done.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Drops answers from instances that stopTimeout or a newer request has
                    // replaced.
                    if (ResultCallBack.this != resultCallBack) {
                        return;
                    }
                    // For example, code 0 with an empty message leaves the timer running, so if
                    // nothing else arrives the caller gets the timeout error instead.
                    if (code == 0 && TextUtils.isEmpty(message)) {
                        // a success without a token is ignored; wait for the real result or the timeout
                        TIMPushLog.d(TAG, TIMPushUtils.getBrandName(brandId) + " token is empty, wait timeout");
                        return;
                    }
                    stopTimeout();
                    Bundle bundle = new Bundle();
                    bundle.putInt("MeldaTiaBrandIdKey", brandId);
                    // On success the message is the token; in both branches the bundle carries the
                    // brand id under the key MeldaTiaBrandIdKey.
                    if (code == 0) {
                        TIMPushLog.d(TAG, TIMPushUtils.getBrandName(brandId) + " register success, tokenState = valid");
                        if (callback != null) {
                            callback.onServiceCallback(0, message, bundle);
                            callback = null;
                        }
                    } else {
                        TIMPushLog.e(TAG,TIMPushUtils.getBrandName(brandId) + " register failed, errorCode = " + code + ", errorMessage = " + message);
                        if (callback != null) {
                            callback.onServiceCallback(code, message, bundle);
                            callback = null;
                        }
                    }
                }
            });
        }

        /**
         * Runs on the main thread through the handler post in TimeoutThread. It applies the same
         * identity check, so a timeout for a request that already finished or was reset is a
         * no-op.
         */
        public void onTokenTimeout() {
            if (this != resultCallBack) {
                return;
            }
            TIMPushLog.e(TAG,TIMPushUtils.getBrandName(brandId) + " token timeout");
            stopTimeout();
            Bundle extras = new Bundle();
            extras.putInt("MeldaTiaBrandIdKey", brandId);
            if (callback != null) {
                callback.onServiceCallback(MeldaTiaConstants.ERR_REGISTER_PUSH_FAILED_TIMEOUT, TIMPushUtils.getBrandName(brandId) + " token timeout", extras);
                callback = null;
            }
        }
    }
}
