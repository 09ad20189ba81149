/*
 * Implements the push manager that the app talks to. The overridden entry points post their work
 * to the IM main thread, then pass it on to one MeldaTiaProvider, TokenLogic, NotificationBuilder
 * and the TIMPushConfig singleton. Registration runs in one of two flows. With an appKey it logs
 * into the push service through pushProvider.login; without one it relies on an IM SDK that is
 * already logged in. Both flows read the asset config, resend stored offline events, request a
 * token and pass the result to applyPushToken. That method binds the token through
 * setOfflinePushConfig and hands the outcome to every queued caller through a TokenResultCallback.
 * Event reports try HTTP first, then the IM channel, and finally StatisticDataStorage.
 */
package com.tencent.qcloud.tim.push.impl;

import androidx.core.content.ContextCompat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.imsdk.common.IMContext;
import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.MeldaTiaListener;
import com.tencent.qcloud.tim.push.MeldaTiaManager;
import com.tencent.qcloud.tim.push.bean.ConfigBean;
import com.tencent.qcloud.tim.push.components.ActivityLifecycleHandler;
import com.tencent.qcloud.tim.push.components.HttpClient;
import com.tencent.qcloud.tim.push.components.StatisticDataStorage;
import com.tencent.qcloud.tim.push.components.TokenLogic;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.model.MeldaTiaProvider;
import com.tencent.qcloud.tim.push.notification.NotificationBuilder;
import com.tencent.qcloud.tim.push.notification.NotificationClickProcessor;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;
import com.tencent.qcloud.tuicore.TUICore;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers reach the shared instance through getInstance, which returns
 * MeldaTiaManagerImplHolder.INSTANCE. Its fields are written from main-thread runnables and from
 * provider callbacks, and they keep state between registration calls.
 */
public class MeldaTiaManagerImpl extends MeldaTiaManager {

    private static final String TAG = "MeldaTiaManagerImpl";

    // Token 结果描述的最大字节数，超过时使用固定兜底描述。
    private static final int MAX_TOKEN_BYTES = 128;

    /**
     * These four components are created with the instance but are only wired together in
     * initialize, which hands each of them the same pushProvider.
     */
    private MeldaTiaProvider pushProvider = new MeldaTiaProvider();
    private ActivityLifecycleHandler lifecycleHandler = new ActivityLifecycleHandler();
    private NotificationClickProcessor notificationClickProcessor = new NotificationClickProcessor();
    private TokenLogic tokenLogic = new TokenLogic();

    /**
     * Filled from TIMPushUtils.getDeviceInfo at each registration and used here only in log lines.
     */
    private String deviceInfo = "";
    /**
     * Set by setRegistrationID and read only by registerPushInternal. When it is not empty, it
     * replaces the IM login user as the ID used for the push login.
     */
    private String registrationId = "";
    /**
     * True after a push login made with an empty register ID. getRegistrationID then asks the
     * provider for the built-in user ID. A successful unregister, or a login with an ID that
     * differs from the IM user, sets it back to false.
     */
    private boolean registeredWithBuiltInAccount = false;
    /**
     * Holds the result of the most recent loadConfigFromAssets. Both register flows read it to
     * choose between requesting a token and sending the fixed 800014 failure straight into
     * applyPushToken.
     */
    private boolean configParsed = false;

    private Context context;
    /**
     * Comes from the app's BuildConfig in initialize and can be overridden by setPushConfig.
     * loadConfigFromAssets appends ".json" to this field in place, so the suffix is added at most
     * once.
     */
    private String customConfigFile;
    /**
     * A one-shot value: handleGetNotificationExtInfo returns it and then sets it to null.
     */
    private String notificationExtInfo = "";
    private StatisticDataStorage statisticStorage;
    private Intent clickIntent;
    /**
     * Collects the callers of the IM-only flow (initSdkAndRegister). Every callback queued before
     * a token result arrives gets that first result, and then the queue is cleared.
     */
    private TokenResultCallback initRegisterCallback = new TokenResultCallback();
    /**
     * Collects the callers of the appKey flow (registerPushInternal). It is kept apart from
     * initRegisterCallback so one flow's result does not resolve the other flow's callers.
     */
    private TokenResultCallback sdkRegisterCallback = new TokenResultCallback();

    public static MeldaTiaManagerImpl getInstance() {
        return MeldaTiaManagerImplHolder.getInstance();
    }

    @Override
    public void addPushListener(final MeldaTiaListener listener) {
        // Like the other overridden entry points, the change is posted through
        // IMContext.runOnMainThread, so it is ordered with the manager's other main-thread work.
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pushProvider.addPushMessageListener(listener);
            }
        });
    }

    @Override
    public void callExperimentalAPI(final String api, final Object param, final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchExperimentalApi(api, param, callback);
            }
        });
    }

    @Override
    public void disablePostNotificationInForeground(final boolean disable) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TIMPushLog.d(TAG, "disablePostNotificationInForeground disable = " + disable);
                // disable=true is stored as 0 and disable=false as 1, because the config setter
                // takes an enable flag rather than a disable flag.
                if (disable) {
                    TIMPushConfig.getInstance().enablePostNotificationInForeground(0);
                } else {
                    TIMPushConfig.getInstance().enablePostNotificationInForeground(1);
                }
            }
        });
    }

    @Override
    public void forceUseFCMPushChannel(final boolean enable) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TIMPushLog.d(TAG, "forceUseFCMPushChannel enable = " + enable);
                // true pins the channel id to 2002. false restores whatever
                // TIMPushUtils.getDefaultPushChannelId returns. tokenLogic is reset in both cases,
                // after the new channel id has been stored.
                if (enable) {
                    TIMPushConfig.getInstance().setPushChannelId(2002);
                } else {
                    TIMPushConfig.getInstance().setPushChannelId(TIMPushUtils.getDefaultPushChannelId());
                }
                tokenLogic.reset();
            }
        });
    }

    @Override
    public void getRegistrationID(final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Every branch ends in callbackOnSuccess, so the caller never gets onError. A
                // failed or empty built-in ID lookup falls back to pushProvider.getLoginUserId.
                if (registeredWithBuiltInAccount) {
                    pushProvider.getBuiltInPushUserId(new MeldaTiaCallback<String>() {
                        @Override
                        public void onError(int errCode, String errMsg, String extraInfo) {
                            String result = pushProvider.getLoginUserId();
                            TIMPushLog.e(TAG, "getBuiltInPushUserID failed, errCode = " + errCode
                                    + ", errMsg = " + errMsg + ", fallback getRegistrationID = " + result);
                            TIMPushUtils.callbackOnSuccess(callback, result);
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                result = pushProvider.getLoginUserId();
                            }
                            TIMPushLog.d(TAG, "getRegistrationID = " + result + ", from built-in push account");
                            TIMPushUtils.callbackOnSuccess(callback, result);
                        }
                    });
                } else {
                    String result = pushProvider.getLoginUserId();
                    TIMPushLog.d(TAG, "getRegistrationID = " + result);
                    TIMPushUtils.callbackOnSuccess(callback, result);
                }
            }
        });
    }

    @Override
    public void registerPush(final Context context, final int sdkAppId, final String appKey,
                             final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                registerPushInternal(context, sdkAppId, appKey, callback);
            }
        });
    }

    @Override
    public void removePushListener(final MeldaTiaListener listener) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                pushProvider.removePushMessageListener(listener);
            }
        });
    }

    @Override
    public void setRegistrationID(final String registrationID, final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TIMPushLog.d(TAG, "setRegistrationID = " + registrationID);
                // The ID is only stored. It takes effect at the next registerPush call that has a
                // non-empty appKey.
                registrationId = registrationID;
                TIMPushUtils.callbackOnSuccess(callback, null);
            }
        });
    }

    @Override
    public void unRegisterPush(final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                doUnregisterPush(callback);
            }
        });
    }

    /**
     * Must run before any method that reads context, statisticStorage or the channel id.
     * registerPush reaches it through ensureContext; other callers invoke it directly. The step
     * order wires the shared pushProvider into every component before message listeners are set
     * up, and only then stores the context in TIMPushConfig. The push channel id is reset to the
     * default here, which undoes any earlier forceUseFCMPushChannel(true).
     */
    public void initialize(Context context) {
        this.context = context;

        lifecycleHandler.init(context, pushProvider);
        notificationClickProcessor.setPushProvider(pushProvider);
        tokenLogic.setContext(this.context);
        NotificationBuilder.getInstance().init(this.context, pushProvider);
        pushProvider.setupMessageListeners();
        statisticStorage = new StatisticDataStorage(this.context);
        deviceInfo = "";

        ((Application) this.context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleHandler);
        TIMPushConfig.getInstance().setContext(this.context);
        TIMPushConfig.getInstance().setPushChannelId(TIMPushUtils.getDefaultPushChannelId());

        // getBuildConfigValue returns "" on any failure. An empty string makes
        // loadConfigFromAssets fall back to "meldatia-configs.json".
        customConfigFile = (String) getBuildConfigValue("custom_meldatia_configs");
    }

    /**
     * The stored value is handed out once, through the "getNotificationExtInfo" experimental API.
     */
    public void setNotificationExtInfo(String notificationExtInfo) {
        this.notificationExtInfo = notificationExtInfo;
    }

    /**
     * pushProvider.doBackground may call back on another thread, so each result is posted back to
     * the main thread before the caller is notified. Only on success, and only when the running
     * platform is 3, is the static ActivityLifecycleHandler.appInForeground flag set to false by
     * hand.
     */
    public void notifyBackground(final int unreadCount, final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TIMPushLog.d(TAG, "doBackground\uff0cunreadCount= " + unreadCount);
                pushProvider.doBackground(unreadCount, new MeldaTiaCallback() {
                    @Override
                    public void onError(final int errCode, final String errMsg, final Object extraInfo) {
                        IMContext.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TIMPushUtils.callbackOnError(callback, errCode, errMsg, extraInfo);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Object data) {
                        IMContext.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TIMPushUtils.callbackOnSuccess(callback, data);
                                // The flag is changed only after the caller's callback has run,
                                // and only for running platform 3. Other platforms leave the
                                // foreground state to the lifecycle handler.
                                if (TIMPushConfig.getInstance().getRunningPlatform() == 3L) {
                                    ActivityLifecycleHandler.appInForeground = false;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Mirrors notifyBackground. On success with running platform 3, it sets appInForeground back
     * to true.
     */
    public void notifyForeground(final MeldaTiaCallback callback) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TIMPushLog.d(TAG, "doForeground");
                pushProvider.doForeground(new MeldaTiaCallback() {
                    @Override
                    public void onError(final int errCode, final String errMsg, final Object extraInfo) {
                        IMContext.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TIMPushUtils.callbackOnError(callback, errCode, errMsg, extraInfo);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final Object data) {
                        IMContext.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TIMPushUtils.callbackOnSuccess(callback, data);
                                if (TIMPushConfig.getInstance().getRunningPlatform() == 3L) {
                                    ActivityLifecycleHandler.appInForeground = true;
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Unlike the public API methods, this runs on the caller's thread. The notification is
     * cancelled before the click is processed, and the intent is kept in clickIntent.
     */
    public void handleNotificationClick(Intent intent, Context context) {
        TIMPushLog.d(TAG, "clickNotification");
        clickIntent = intent;
        NotificationBuilder.getInstance().cancelNotification(clickIntent);
        notificationClickProcessor.processClick(clickIntent, context);
    }

    /**
     * Builds a one-item event list with status 0, then tries three routes: an HTTP POST to
     * reportUrl, then the IM channel, then the local database. An empty pushID fails at once with
     * 800000 and is neither sent nor stored. The POST body has the form
     * {"eventList":[{"type":..,"time":..,"pushId":..}]}.
     */
    public void reportEventByUrl(final String reportUrl, final String pushID, final int eventID, final long eventTime,
                                 final MeldaTiaCallback callback) {
        if (TextUtils.isEmpty(pushID)) {
            TIMPushLog.e(TAG, "pushID is null");
            TIMPushUtils.callbackOnError(callback, 800000, "pushID is null", null);
            return;
        }

        OfflinePushEventItem offlinePushEventItem = new OfflinePushEventItem();
        offlinePushEventItem.setPushId(pushID);
        offlinePushEventItem.setEventTime(eventTime);
        offlinePushEventItem.setEventType(eventID);
        offlinePushEventItem.setStatus(0);

        final List<OfflinePushEventItem> eventItemList = new ArrayList<>();
        eventItemList.add(offlinePushEventItem);

        // Only a null or empty URL, or one that does not start with "http" (compared in lower
        // case), skips the POST and goes straight to the IM channel.
        if (TextUtils.isEmpty(reportUrl) || (!reportUrl.toLowerCase().startsWith("http") &&
                !reportUrl.toLowerCase().startsWith("https"))) {
            TIMPushLog.e(TAG, "url is invalid, try report by IMChannel.");
            reportEventsByChannel(eventItemList, callback);
            return;
        }

        try {
            JSONArray eventItems = new JSONArray();
            for (OfflinePushEventItem eventItem : eventItemList) {
                JSONObject eventItemJson = new JSONObject();
                eventItemJson.put("type", eventItem.getEventType());
                eventItemJson.put("time", eventItem.getEventTime());
                eventItemJson.put("pushId", eventItem.getPushId());
                eventItems.put(eventItemJson);
            }

            JSONObject eventItemListJsonObject = new JSONObject();
            eventItemListJsonObject.put("eventList", eventItems);

            HttpClient.getInstance().post(reportUrl, null, eventItemListJsonObject.toString(), new MeldaTiaCallback() {
                @Override
                public void onSuccess(final Object data) {
                    TIMPushLog.i(TAG, "post success");
                    // An HTTP success with a non-String or empty body is passed into this
                    // callback's own onError, which moves the report to the IM channel.
                    if (!(data instanceof String) || ((String) data).isEmpty()) {
                        onError(800017, "json is not a valid string.", null);
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        // optInt returns 0 when "code" is missing, so a body without a code counts
                        // as failure. For example, {"code":500,"message":"busy"} leads to
                        // onError(500, "busy") and then a report over the IM channel. Only code
                        // 200 succeeds.
                        int errorCode = jsonObject.optInt("code");
                        if (errorCode != 200) {
                            onError(errorCode, jsonObject.optString("message", "Unknown business error"), null);
                            return;
                        }

                        TIMPushLog.i(TAG, "post final success.");
                        TIMPushUtils.callbackOnSuccess(callback, null);
                    } catch (JSONException e) {
                        onError(800017, "json exception:" + e, null);
                    }
                }

                @Override
                public void onError(int errorCode, String getMessage, Object extraInfo) {
                    TIMPushLog.e(TAG, "post err = " + errorCode + ", desc = "
                            + getMessage + ", try report by IMChannel.");
                    reportEventsByChannel(eventItemList, callback);
                }
            });
        } catch (Exception e) {
            TIMPushLog.i(TAG, "post exception = " + e + ", try report by IMChannel.");
            reportEventsByChannel(eventItemList, callback);
        }
    }

    /**
     * Has no caller callback. A null or empty list is only logged, success does nothing, and on
     * failure the events are saved so reportOfflineEvents can resend them at the next
     * registration.
     */
    public void reportPushEvents(List<OfflinePushEventItem> eventItemList) {
        if (eventItemList == null || eventItemList.isEmpty()) {
            TIMPushLog.e(TAG, "eventItemList null");
            return;
        }

        final List<OfflinePushEventItem> eventItems = eventItemList;
        pushProvider.reportOfflinePushEvent(eventItems, new MeldaTiaCallback() {
            @Override
            public void onError(int errCode, String desc, Object extraInfo) {
                storeOfflineEvents(eventItems);
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * Does nothing until initialize has created statisticStorage, so events reported earlier are
     * dropped.
     */
    public void storeOfflineEvents(List<OfflinePushEventItem> eventItemList) {
        if (statisticStorage != null) {
            statisticStorage.saveEvents(eventItemList, null);
        }
    }

    /**
     * The null and empty check runs on the main thread, just before the map is given to
     * NotificationBuilder.
     */
    public void dispatchPushMessage(final Map<String, String> receivePushMessage) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (receivePushMessage == null || receivePushMessage.isEmpty()) {
                    TIMPushLog.e(TAG, "receivePushMessage is null");
                    return;
                }

                NotificationBuilder.getInstance().handlePushMessage(receivePushMessage);
            }
        });
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Routes by exact string match. An empty name and an unknown name both fail with 800015 and
     * differ only in the message. Each handler checks its own param and uses its own error code.
     */
    private void dispatchExperimentalApi(final String api, final Object param, final MeldaTiaCallback callback) {
        if (TextUtils.isEmpty(api)) {
            TIMPushUtils.callbackOnError(callback, 800015, "invalid api", null);
            return;
        }

        if (TextUtils.equals("getNotificationExtInfo", api)) {
            handleGetNotificationExtInfo(callback);
        } else if (TextUtils.equals("setPushToken", api)) {
            handleSetPushToken(param, callback);
        } else if (TextUtils.equals("getPushToken", api)) {
            handleGetPushToken(param, callback);
        } else if (TextUtils.equals("disableAutoRegisterPush", api)) {
            handleDisableAutoRegisterPush(param, callback);
        } else if (TextUtils.equals("disableRequestPostNotificationPermission", api)) {
            handleDisableRequestPostNotificationPermission(param, callback);
        } else if (TextUtils.equals("createNotificationChannel", api)) {
            handleCreateNotificationChannel(param, callback);
        } else if (TextUtils.equals("setPushConfig", api)) {
            handleSetPushConfig(param, callback);
        } else if (TextUtils.equals("getPushChannelId", api)) {
            handleGetPushChannelId(callback);
        } else if (TextUtils.equals("setCustomBadgeNumber", api)) {
            handleSetCustomBadgeNumber(param, callback);
        } else if (TextUtils.equals("setAppLanguage", api)) {
            handleSetAppLanguage(param, callback);
        } else if (TextUtils.equals("reportFCMPushArrived", api)) {
            handleReportFcmPushArrived(param, callback);
        } else {
            TIMPushUtils.callbackOnError(callback, 800015, "unsupported api", null);
        }
    }

    /**
     * An empty value is answered with null. Otherwise the value is copied, the field is cleared,
     * and the copy is returned, so a second call right after gets null.
     */
    private void handleGetNotificationExtInfo(MeldaTiaCallback callback) {
        if (TextUtils.isEmpty(notificationExtInfo)) {
            TIMPushLog.d(TAG, "getNotificationExtInfo is null");
            TIMPushUtils.callbackOnSuccess(callback, null);
            return;
        }

        TIMPushLog.d(TAG, "getNotificationExtInfo = " + notificationExtInfo);
        String notificationExt = new String(notificationExtInfo);
        notificationExtInfo = null;
        TIMPushUtils.callbackOnSuccess(callback, notificationExt);
    }

    /**
     * param must be a non-empty JSON string. The keys are channelName, channelID, channelDesc and
     * channelSound, and a missing key becomes "" through optString. On success, the caller's
     * callback is answered by NotificationBuilder, not here.
     */
    private void handleCreateNotificationChannel(final Object param, final MeldaTiaCallback callback) {
        if (param == null || !(param instanceof String)) {
            TIMPushLog.e(TAG, "param is not string");
            TIMPushUtils.callbackOnError(callback, 800013, "param is not string", null);
            return;
        }

        String paramOfString = (String) param;
        if (TextUtils.isEmpty(paramOfString)) {
            TIMPushLog.e(TAG, "param is null");
            TIMPushUtils.callbackOnError(callback, 800013, "param is null", null);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(paramOfString);
            String channelName = jsonObject.optString("channelName");
            String channelId = jsonObject.optString("channelID");
            String channelDescription = jsonObject.optString("channelDesc");
            String channelSound = jsonObject.optString("channelSound");
            NotificationBuilder.getInstance().createNotificationChannel(context, channelName,
                    channelId, channelDescription, channelSound, callback);
        } catch (Exception e) {
            TIMPushLog.e(TAG, "createNotificationChannel e = " + e);
            TIMPushUtils.callbackOnError(callback, 800013, "exception: " + e, null);
        }
    }

    /**
     * A null param counts as "disable". A Boolean is inverted before it is stored: for example,
     * false calls setAutoRegisterPush(true). Any other type fails with 800011.
     */
    private void handleDisableAutoRegisterPush(Object param, MeldaTiaCallback callback) {
        if (null == param) {
            TIMPushLog.d(TAG, "disableAutoRegisterPush");
            TIMPushConfig.getInstance().setAutoRegisterPush(false);
            TIMPushUtils.callbackOnSuccess(callback, null);
            return;
        }

        if (!(param instanceof Boolean)) {
            TIMPushLog.e(TAG, "param is not Boolean");
            TIMPushUtils.callbackOnError(callback, 800011, "param is not Boolean", null);
            return;
        }

        boolean disable = (boolean) param;
        TIMPushLog.d(TAG, "disableAutoRegisterPush " + disable);
        TIMPushConfig.getInstance().setAutoRegisterPush(!disable);
        TIMPushUtils.callbackOnSuccess(callback, null);
    }

    /**
     * Same pattern as handleDisableAutoRegisterPush, with error code 800012. The stored flag is
     * checked later by requestNotificationPermission.
     */
    private void handleDisableRequestPostNotificationPermission(Object param, MeldaTiaCallback callback) {
        if (null == param) {
            TIMPushLog.d(TAG, "disableRequestPostNotificationPermission");
            TIMPushConfig.getInstance().enableRequestPostNotificationPermission(false);
            TIMPushUtils.callbackOnSuccess(callback, null);
            return;
        }

        if (!(param instanceof Boolean)) {
            TIMPushLog.e(TAG, "param is not Boolean");
            TIMPushUtils.callbackOnError(callback, 800012, "param is not Boolean", null);
            return;
        }

        boolean disable = (boolean) param;
        TIMPushLog.d(TAG, "disableRequestPostNotificationPermission " + disable);
        TIMPushConfig.getInstance().enableRequestPostNotificationPermission(!disable);
        TIMPushUtils.callbackOnSuccess(callback, null);
    }

    /**
     * Returns the token TokenLogic already holds when it has one. Otherwise a context is required,
     * the config is reloaded, and a fresh request is made. That result is not passed through
     * applyPushToken, so this path neither binds the token nor updates the push status. Success
     * needs code 0 and a Bundle that carries "pushTokenKey".
     */
    private void handleGetPushToken(final Object param, final MeldaTiaCallback callback) {
        String token = tokenLogic.getPushToken();

        if (TextUtils.isEmpty(token)) {
            if (context == null) {
                TIMPushLog.e(TAG, "invalid context");
                TIMPushUtils.callbackOnError(callback, 800000, "invalid context", null);
                return;
            }

            loadConfigFromAssets();
            tokenLogic.requestPushToken(new TokenLogic.OnRequestTokenComplete() {
                @Override
                public void onComplete(final int code, final String desc, final Object data) {
                    IMContext.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (code == 0 && data instanceof Bundle) {
                                String token = ((Bundle) data).getString("pushTokenKey");
                                TIMPushUtils.callbackOnSuccess(callback, token);
                            } else {
                                TIMPushUtils.callbackOnError(callback, code, desc, data);
                            }
                        }
                    });
                }
            });
        } else {
            TIMPushUtils.callbackOnSuccess(callback, token);
        }
    }

    /**
     * param must be a non-empty JSON string with "businessID" and "token". On completion the push
     * status becomes 0 on success or 1 on failure, before the caller is told.
     */
    private void handleSetPushToken(final Object param, final MeldaTiaCallback callback) {
        if (param == null || !(param instanceof String)) {
            TIMPushLog.e(TAG, "param is not string");
            TIMPushUtils.callbackOnError(callback, 800010, "param is not string", null);
            return;
        }

        String paramOfString = (String) param;
        if (TextUtils.isEmpty(paramOfString)) {
            TIMPushLog.e(TAG, "param is null");
            TIMPushUtils.callbackOnError(callback, 800010, "param is null", null);
            return;
        }

        // The config load and both reports run before the JSON is parsed. A malformed param
        // therefore still sends them and then fails with 800010.
        try {
            loadConfigFromAssets();
            reportOfflineEvents();
            reportTokenInfo(0, "set token");

            JSONObject jsonObject = new JSONObject(paramOfString);
            long businessId = jsonObject.optLong("businessID");
            String token = jsonObject.optString("token");
            TIMPushLog.d(TAG, "setPushToken businessId = " + businessId + ", tokenLength = "
                    + (token != null ? token.length() : 0));

            // A non-positive ID is only logged here. applyPushToken replaces it with
            // TIMPushUtils.getBusinessId() and fails with 800014 only if that value is also not
            // positive.
            if (businessId <= 0) {
                TIMPushLog.e(TAG, "invalid businessId " + businessId);
            }

            // TokenLogic gets the token before the offline push config is bound, so getPushToken
            // can return it even if the binding fails later.
            tokenLogic.handleTokenUpdate(token);
            applyPushToken(0, "", businessId, token,
                    new MeldaTiaCallback() {
                        @Override
                        public void onError(int errorCode, String errorDesc, Object extraInfo) {
                            TIMPushConfig.getInstance().setPushStatus(1);
                            TIMPushUtils.callbackOnError(callback, errorCode, errorDesc, extraInfo);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            TIMPushConfig.getInstance().setPushStatus(0);
                            TIMPushUtils.callbackOnSuccess(callback, data);
                        }
                    });
        } catch (Exception e) {
            TIMPushLog.e(TAG, "setPushToken e = " + e);
            TIMPushUtils.callbackOnError(callback, 800010, "exception: " + e, null);
        }
    }

    /**
     * Only the keys that are present are applied, in the order shown. Because getLong and
     * getBoolean throw on bad values, a partial update can happen. For example,
     * {"runningPlatform":3,"enableBackupChannels":"x"} stores platform 3 and then fails with
     * 800014.
     */
    private void handleSetPushConfig(final Object param, final MeldaTiaCallback callback) {
        if (param == null || !(param instanceof String)) {
            TIMPushLog.e(TAG, "param is not string");
            TIMPushUtils.callbackOnError(callback, 800014, "param is not string", null);
            return;
        }

        String paramOfString = (String) param;
        if (TextUtils.isEmpty(paramOfString)) {
            TIMPushLog.e(TAG, "param is null");
            TIMPushUtils.callbackOnError(callback, 800014, "param is null", null);
            return;
        }

        try {
            TIMPushLog.d(TAG, "setPushConfig :" + paramOfString);

            JSONObject jsonObject = new JSONObject(paramOfString);
            if (jsonObject.has("runningPlatform")) {
                long runningPlatform = jsonObject.getLong("runningPlatform");
                TIMPushConfig.getInstance().setRunningPlatform(runningPlatform);
            }
            if (jsonObject.has("enableBackupChannels")) {
                boolean enable = jsonObject.getBoolean("enableBackupChannels");
                TIMPushConfig.getInstance().enableBackupChannels(enable);
            }
            if (jsonObject.has("customConfigFile")) {
                // The new name is used only at the next loadConfigFromAssets, which happens at the
                // next registration or token call.
                customConfigFile = jsonObject.getString("customConfigFile");
            }

            TIMPushUtils.callbackOnSuccess(callback, null);
        } catch (Exception e) {
            TIMPushLog.e(TAG, "setPushConfig e = " + e);
            TIMPushUtils.callbackOnError(callback, 800014, "exception: " + e, null);
        }
    }

    private void handleGetPushChannelId(MeldaTiaCallback callback) {
        TIMPushUtils.callbackOnSuccess(callback, TIMPushConfig.getInstance().getPushChannelId());
    }

    /**
     * Only an Integer is accepted, so a Long fails with 800000. The number is stored in
     * TIMPushConfig, where applyPushToken reads it whenever the lifecycle handler reports that a
     * custom badge is set.
     */
    private void handleSetCustomBadgeNumber(final Object param, MeldaTiaCallback callback) {
        if (param == null || !(param instanceof Integer)) {
            TIMPushLog.e(TAG, "param is not int");
            TIMPushUtils.callbackOnError(callback, 800000, "param is not int", null);
            return;
        }

        int customBadgeNumber = (int) param;
        TIMPushLog.d(TAG, "setCustomBadgeNumber :" + customBadgeNumber);
        TIMPushConfig.getInstance().setCustomBadgeNumber(customBadgeNumber);
        TIMPushUtils.updateBadgeNumber(context, customBadgeNumber, callback);
    }

    private void handleSetAppLanguage(final Object param, final MeldaTiaCallback callback) {
        if (param == null || !(param instanceof String)) {
            TIMPushLog.e(TAG, "param is not string");
            TIMPushUtils.callbackOnError(callback, 800016, "param is not string", null);
            return;
        }

        String paramOfString = (String) param;
        if (TextUtils.isEmpty(paramOfString)) {
            TIMPushLog.e(TAG, "param is null");
            TIMPushUtils.callbackOnError(callback, 800016, "param is null", null);
            return;
        }

        try {
            TIMPushLog.d(TAG, "setAppLanguage :" + paramOfString);
            TIMPushUtils.setAppLanguage(paramOfString);
            TIMPushUtils.callbackOnSuccess(callback, null);
        } catch (Exception e) {
            TIMPushLog.e(TAG, "setAppLanguage e = " + e);
            TIMPushUtils.callbackOnError(callback, 800016, "exception: " + e, null);
        }
    }

    // 通过 FCM 插件解析 Intent 并上报 FCM 消息到达事件，未集成插件或消息被过滤时返回失败。
    private void handleReportFcmPushArrived(final Object param, final MeldaTiaCallback callback) {
        // The instanceof test also rejects null.
        if (!(param instanceof Intent)) {
            TIMPushLog.e(TAG, "param is not Intent");
            TIMPushUtils.callbackOnError(callback, 800000, "param must be Intent", null);
            return;
        }

        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> params = new HashMap<>();
                params.put("fcmPushIntentKey", param);
                // Reaches the FCM plugin through TUICore's service registry. Any response that is
                // not a Map, including null, is treated as "plugin missing or message filtered".
                Object response = TUICore.callService("TIMFCMPushPlugin", "parseFCMPushIntent", params);

                if (!(response instanceof Map)) {
                    TIMPushLog.e(TAG, "parse fcm intent failed, fcm plugin not integrated or message filtered");
                    TIMPushUtils.callbackOnError(callback, 800000,
                            "fcm plugin not integrated or message filtered", null);
                    return;
                }

                Map<String, String> resultMap = (Map<String, String>) response;
                // "IMReportURL" gives the report endpoint and "clickExt" gives the push ID. If
                // either is missing, reportEventByUrl falls back to the IM channel or fails, as
                // its own checks decide.
                String url = resultMap.get("IMReportURL");
                String pushID = resultMap.get("clickExt");
                TIMPushLog.d(TAG, "reportFCMPushArrived url =" + url + ", pushID = " + pushID);

                // Event type 1 with the time in whole seconds: for example, 12,345 ms becomes 12.
                reportEventByUrl(url, pushID, 1, System.currentTimeMillis() / 1000L, callback);
            }
        });
    }

    /**
     * tokenLogic is reset before the provider is called, so the reset stays even if unregistering
     * fails. On success the push status becomes -1 and the built-in flag is cleared. In running
     * scene 4 the push service is also logged out, and a logout failure is reported to the caller
     * even though unregistering succeeded.
     */
    private void doUnregisterPush(final MeldaTiaCallback callback) {
        TIMPushLog.d(TAG, "unRegisterPush");
        tokenLogic.reset();
        pushProvider.unregisterPush(new MeldaTiaCallback() {
            @Override
            public void onError(int errorCode, String errorDesc, Object extraInfo) {
                TIMPushUtils.callbackOnError(callback, errorCode, errorDesc, extraInfo);
            }

            @Override
            public void onSuccess(Object data) {
                TIMPushConfig.getInstance().setPushStatus(-1);
                registeredWithBuiltInAccount = false;

                if (TIMPushConfig.getInstance().getRunningScene() == 4) {
                    pushProvider.logout(new MeldaTiaCallback() {
                        @Override
                        public void onError(int errorCode, String errorDesc, Object extraInfo) {
                            TIMPushUtils.callbackOnError(callback, errorCode, errorDesc, extraInfo);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            TIMPushUtils.callbackOnSuccess(callback, data);
                        }
                    });
                } else {
                    TIMPushUtils.callbackOnSuccess(callback, null);
                }
            }
        });
    }

    /**
     * Every token outcome ends here, both real results and early failures. It works out one final
     * error code and message, refreshes the badge on success, reports the token info, and then
     * always calls setOfflinePushConfig, even for a failed token. For example, errorCode 0, token
     * "abc", businessId 0, and getBusinessId() returning 0 gives extErrorCode 800014 and the
     * message "BusinessID invalid for <channel>". setOfflinePushConfig is still called with "abc"
     * and 0, and the caller gets 800014 whatever that call returns.
     */
    private void applyPushToken(final int errorCode, final String message, long businessId,
                                final String pushToken, final MeldaTiaCallback callback) {
        int tokenErrorCode;
        String errorMsg = message;
        final String token;
        long finalBusinessId;
        final int extErrorCode;
        String extErrorMsg;

        if (errorCode != 0) {
            tokenErrorCode = errorCode;
            // A failed token request keeps its own code. An empty token is replaced with
            // "empty_token" so setOfflinePushConfig always gets a non-empty value.
            token = TextUtils.isEmpty(pushToken) ? "empty_token" : pushToken;
        } else {
            // An empty token on an otherwise successful request is turned into error 800009.
            if (TextUtils.isEmpty(pushToken)) {
                TIMPushLog.e(TAG, "token is empty");
                tokenErrorCode = 800009;
                errorMsg = TextUtils.isEmpty(errorMsg) ? "Push token empty" : errorMsg;
                token = "empty_token";
            } else {
                tokenErrorCode = 0;
                errorMsg = TextUtils.isEmpty(errorMsg) ? "Token request success" : errorMsg;
                token = pushToken;
            }
        }

        // Callers pass 0 (or a parsed value of 0 or less) when they have no business ID. The ID is
        // then taken from TIMPushUtils.getBusinessId.
        finalBusinessId = businessId <= 0 ? TIMPushUtils.getBusinessId() : businessId;
        if (finalBusinessId <= 0) {
            String channelName = TIMPushUtils.getPushChannelName(TIMPushConfig.getInstance().getPushChannelId());
            TIMPushLog.e(TAG, "invalid businessID, channel = " + channelName
                    + ", inputBusinessId = " + businessId + ", resolvedBusinessId = " + finalBusinessId);

            // A bad business ID replaces only a success code. An earlier token error keeps its own
            // code and message.
            if (tokenErrorCode == 0) {
                extErrorCode = 800014;
                extErrorMsg = "BusinessID invalid for " + channelName;
            } else {
                extErrorCode = tokenErrorCode;
                extErrorMsg = errorMsg;
            }
        } else {
            extErrorCode = tokenErrorCode;
            extErrorMsg = errorMsg;
        }

        // After this line, every caller-facing failure message has passed through
        // buildTokenMessage, which caps it at MAX_TOKEN_BYTES.
        final String finalErrorMsg = buildTokenMessage(extErrorCode, extErrorMsg);

        if (extErrorCode == 0) {
            // With no custom badge set, the badge is set to the total unread count when the
            // provider returns a Long. On both success and error, refreshBadge runs afterwards, so
            // the badge is redrawn even when the count lookup fails.
            if (!lifecycleHandler.isCustomBadgeNumberSet()) {
                pushProvider.getTotalUnreadCount(new MeldaTiaCallback() {
                    @Override
                    public void onError(int errorCode, String errorDesc, Object extraInfo) {
                        lifecycleHandler.refreshBadge();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data instanceof Long) {
                            long totalUnreadCount = (Long) data;
                            lifecycleHandler.setBadgeNumber(totalUnreadCount);
                        }
                        lifecycleHandler.refreshBadge();
                    }
                });
            } else {
                lifecycleHandler.setBadgeNumber(TIMPushConfig.getInstance().getCustomBadgeNumber());
                lifecycleHandler.refreshBadge();
            }
        }

        // The token outcome is reported before the config is bound, whether it succeeded or not.
        reportTokenInfo(extErrorCode, finalErrorMsg);

        pushProvider.setOfflinePushConfig(token, finalBusinessId, new MeldaTiaCallback() {
            @Override
            public void onError(final int configErrCode, final String configErrDesc, final Object extraInfo) {
                IMContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the token itself was fine, the binding error is what the caller
                        // sees. Otherwise the token error takes priority over the binding error.
                        if (extErrorCode == 0) {
                            TIMPushLog.e(TAG, "setOfflinePushConfig failed after token success, errCode = "
                                    + configErrCode + ", errMsg = " + configErrDesc);
                            TIMPushUtils.callbackOnError(callback, configErrCode, configErrDesc, null);
                        } else {
                            TIMPushLog.e(TAG, "setOfflinePushConfig failed and push token report failed, errCode = "
                                    + extErrorCode + ", errMsg = " + finalErrorMsg);
                            TIMPushUtils.callbackOnError(callback, extErrorCode, finalErrorMsg, null);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                IMContext.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success requires both a good token and a successful binding. The caller
                        // then gets the token itself, not the provider's data.
                        if (extErrorCode == 0) {
                            TIMPushUtils.callbackOnSuccess(callback, token);
                            requestNotificationPermission();
                            // Only for the channel id 2002 is a scene event of type 4 sent. It
                            // carries the notification setting and the float and background-start
                            // permission flags as one "|"-separated string.
                            if (TIMPushConfig.getInstance().getPushChannelId() == 2002) {
                                String startInfo = "notificationEnabled:" + TIMPushUtils.getNotificationSetting(context) +
                                        "|floatPermission:" + TIMPushUtils.hasFloatPermission() +
                                        "|bgStartPermission:" + TIMPushUtils.hasBackgroundStartPermission();
                                TIMPushLog.d(TAG, startInfo);
                                reportSceneInfo(4L, 1L, 1L,
                                        startInfo, TIMPushUtils.getAppId(), TIMPushUtils.getSelfBusinessId(), null);
                            }
                        } else {
                            TIMPushLog.e(TAG, "setOfflinePushConfig finished, but push token report failed, errCode = "
                                    + extErrorCode + ", errMsg = " + finalErrorMsg);
                            TIMPushUtils.callbackOnError(callback, extErrorCode, finalErrorMsg, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Acts only on API level 33 or higher, and only when requesting the permission is allowed. A
     * granted permission clears the stored "denied" flag. A stored denial stops any further
     * prompt. Otherwise a PermissionRequestActivity in the app's own package is started.
     */
    private void requestNotificationPermission() {
        if (!TIMPushConfig.getInstance().canRequestPostNotificationPermission()
                || Build.VERSION.SDK_INT < 33) {
            return;
        }

        int ret = ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS");
        if (ret == PackageManager.PERMISSION_GRANTED) {
            TIMPushConfig.getInstance().setNotificationPermissionDenied(false);
            return;
        }

        if (TIMPushConfig.getInstance().getNotificationPermissionDenied()) {
            TIMPushLog.d(TAG, "requestNotificationPermission denied");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), "com.tencent.qcloud.tim.push.permission.PermissionRequestActivity");
            // context may be the application context (as ensureContext supplies), and starting an
            // activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            TIMPushLog.d(TAG, "requestNotificationPermission exception = " + e);
        }
    }

    /**
     * Forwards to pushProvider.reportPushSdkEvent. Any data or extra info from the provider is
     * dropped, and only the success or the error code and message reach the callback. Internal
     * callers pass a null callback.
     */
    public void reportSceneInfo(long eventType, long actionID, long actionStatus, String actionMsg,
                                String appID, String appBusinessID, final MeldaTiaCallback callback) {
        pushProvider.reportPushSdkEvent(eventType, actionID, actionStatus, actionMsg, appID,
                appBusinessID, new MeldaTiaCallback() {
                    @Override
                    public void onError(int errorCode, String errorDesc, Object extraInfo) {
                        TIMPushUtils.callbackOnError(callback, errorCode, errorDesc, null);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        TIMPushUtils.callbackOnSuccess(callback, null);
                    }
                });
    }

    /**
     * Reads the asset named by customConfigFile, adding a ".json" suffix if missing, or
     * "meldatia-configs.json" by default. It picks the section keyed by this app's package name. A
     * missing file, a missing package entry or a missing "version" all leave configParsed false.
     */
    private void loadConfigFromAssets() {
        String customFile = "meldatia-configs.json";
        if (!TextUtils.isEmpty(customConfigFile)) {
            if (!customConfigFile.endsWith(".json")) {
                // The field itself is updated, so the suffix is added once and stays for later
                // loads.
                customConfigFile = customConfigFile + ".json";
            }
            customFile = customConfigFile;
        }

        String packageName = context.getPackageName();
        String jsonConfig = null;

        try {
            InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(customFile), "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            inputStreamReader.close();
            JSONObject jsonObject = new JSONObject(stringBuilder.toString());
            // Both get calls throw JSONException for a missing key, which the catch below handles.
            // "version" is read from the top level of the file, not from the package's section.
            JSONObject json = (JSONObject) jsonObject.get(packageName);
            String version = (String) jsonObject.get("version");
            TIMPushConfig.getInstance().setReadJsonVersion(version);
            jsonConfig = json.toString();

        } catch (Exception e) {
            e.printStackTrace();
            TIMPushLog.e(TAG, "read json exception = " + e);
        }

        if (!TextUtils.isEmpty(jsonConfig)) {
            try {
                ConfigBean configBean = (ConfigBean) new Gson().fromJson(jsonConfig, ConfigBean.class);

                if (configBean != null) {
                    TIMPushConfig.getInstance().setRegisterConfigBean(configBean);
                } else {
                    TIMPushLog.e(TAG, "meldaTiaConfigsBean is null");
                }

                // configParsed becomes true whenever Gson returns without throwing, even if it
                // produced a null bean.
                configParsed = true;
            } catch (Exception e) {
                configParsed = false;
                e.printStackTrace();
                TIMPushLog.e(TAG, "parse json exception = " + e);
            }
        } else {
            configParsed = false;
            TIMPushLog.e(TAG, "jsonConfig is null");
        }
    }

    /**
     * Runs at each registration and setPushToken. It reports component usage, then a scene event
     * of type 1, then resends the events waiting in storage. Resending is skipped when
     * statisticStorage is null, that is, before initialize.
     */
    private void reportOfflineEvents() {
        pushProvider.reportComponentUsage(null);

        // 运行场景 6 上报 "3"，场景 4 上报 "2"，其余上报 "1"
        String setTypeForCurrentPlatform = "1";
        if (TIMPushConfig.getInstance().getRunningScene() == 6) {
            setTypeForCurrentPlatform = "3";
        } else if (TIMPushConfig.getInstance().getRunningScene() == 4) {
            setTypeForCurrentPlatform = "2";
        }

        String setIDForCurrentPlatform = TIMPushUtils.getAppId();
        String selfBusinessID = TIMPushUtils.getSelfBusinessId();

        // Event type 1: the running platform is sent as actionStatus, and the scene type string
        // chosen above is sent as actionMsg.
        reportSceneInfo(1L, 1L,
                TIMPushConfig.getInstance().getRunningPlatform(),
                setTypeForCurrentPlatform, setIDForCurrentPlatform, selfBusinessID, null);

        if (statisticStorage == null) {
            return;
        }

        statisticStorage.queryEvents(new MeldaTiaCallback() {
            @Override
            public void onError(int errCode, String desc, Object extraInfo) {
                TIMPushLog.e(TAG, "queryOfflineEventData errCode = " + errCode + ", errMsg = " + desc);
            }

            @Override
            public void onSuccess(Object data) {
                if (!(data instanceof List)) {
                    TIMPushLog.e(TAG, "queryOfflineEventData invalid data");
                    return;
                }

                final List<OfflinePushEventItem> eventItemList = (List<OfflinePushEventItem>) data;
                if (eventItemList.isEmpty()) {
                    TIMPushLog.d(TAG, "queryOfflineEventData is null");
                    return;
                }

                pushProvider.reportOfflinePushEvent(eventItemList, new MeldaTiaCallback() {
                    @Override
                    public void onError(int errCode, String desc, Object extraInfo) {
                        TIMPushLog.e(TAG, "reportOfflinePushEvent errCode = " + errCode + ", errMsg = " + desc);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Events that were resent successfully are marked with status 1. They stay
                        // in storage and are not deleted here.
                        statisticStorage.updateEventsStatus(eventItemList, 1);
                    }
                });
            }
        });
    }

    /**
     * Used when the HTTP report cannot be made or fails. Without an IM login the events are saved
     * and the caller gets 800001. If the IM report fails, the events are also saved and the
     * provider's error is passed on.
     */
    private void reportEventsByChannel(final List<OfflinePushEventItem> eventItemList,
                                       final MeldaTiaCallback callback) {
        if (!pushProvider.isLoggedIn()) {
            TIMPushLog.e(TAG, "IMChannel not available, insert to database.");
            storeOfflineEvents(eventItemList);
            TIMPushUtils.callbackOnError(callback, 800001, "not logined, insert to database", null);
            return;
        }

        pushProvider.reportOfflinePushEvent(eventItemList, new MeldaTiaCallback() {
            @Override
            public void onSuccess(Object data) {
                TIMPushLog.i(TAG, "report by IMChannel success.");
                TIMPushUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int errorCode, String getMessage, Object extraInfo) {
                TIMPushLog.e(TAG, "report by IMChannel err = " + errorCode + ", desc = "
                        + getMessage + ", insert to database.");
                storeOfflineEvents(eventItemList);
                TIMPushUtils.callbackOnError(callback, errorCode, getMessage, null);
            }
        });
    }

    /**
     * Sends the fixed SDK version string "8.8.7010", the current notification setting, the system
     * language and the token outcome. No callback is passed.
     */
    private void reportTokenInfo(int tokenErrorCode, String tokenErrorMsg) {
        String language = TIMPushUtils.getSystemLanguage();
        TIMPushLog.d(TAG, "systemLanguage: " + language + ", tokenErrorCode: "
                + tokenErrorCode + ",tokenErrorMsg: " + tokenErrorMsg);
        pushProvider.reportPushInfo("8.8.7010", TIMPushUtils.getNotificationSetting(context),
                language, tokenErrorCode, tokenErrorMsg, null);
    }

    /**
     * An empty appKey switches to the IM-only flow, where sdkAppId may be 0 or less. Here sdkAppId
     * must be positive, and the context is set up before the config is read, because
     * loadConfigFromAssets reads context. The config is loaded before the login, so configParsed
     * is fresh when the login result arrives.
     */
    private void registerPushInternal(Context context, int sdkAppId, String appKey, MeldaTiaCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            initSdkAndRegister(context, sdkAppId, callback);
            return;
        }

        if (sdkAppId <= 0) {
            TIMPushLog.d(TAG, "errcode:800002errMsg:invalid sdkAppId:" + sdkAppId);
            TIMPushUtils.callbackOnError(callback, 800002, "invalid sdkAppId", null);
            return;
        }

        if (!ensureContext(context)) {
            TIMPushLog.e(TAG, "invalid context");
            TIMPushUtils.callbackOnError(callback, 800000, "invalid context", null);
            return;
        }

        loadConfigFromAssets();

        if (TIMPushConfig.getInstance().getRunningPlatform() == 3L) {
            ActivityLifecycleHandler.appInForeground = true;
        }

        deviceInfo = TIMPushUtils.getDeviceInfo();
        TIMPushLog.d(TAG, "register push mDeviceInfo = " + deviceInfo);
        TIMPushLog.d(TAG, "push sdk version:8.8.7010, type:1"
                + ", platform:" + TIMPushConfig.getInstance().getRunningPlatform()
                + ", scene:4");

        // The callback is queued before initSdk, so an init failure also reaches it through the
        // aggregator. The aggregator's onError sets the push status to 1 and empties the queue.
        sdkRegisterCallback.addCallback(callback);

        boolean initRet = pushProvider.initSdk(this.context, sdkAppId);
        if (!initRet) {
            TIMPushLog.e(TAG, "initSDK failed");
            sdkRegisterCallback.onError(800003, "init failed", null);
            return;
        }

        // Chooses the login ID. If registrationId is "u2" and the IM user is "u1", the login uses
        // "u2" in scene 4. If both are "u1", it is scene 2. If both are empty, registerID stays
        // "", which means the built-in account, in scene 4.
        String registerID = registrationId;
        boolean isIMScene = true;

        if (!TextUtils.isEmpty(registerID)) {
            TIMPushLog.d(TAG, "register registrationID: " + registerID);
            if (!TextUtils.equals(registerID, V2TIMManager.getInstance().getLoginUser())) {
                isIMScene = false;
            }
        } else {
            String loginUserID = V2TIMManager.getInstance().getLoginUser();
            if (!TextUtils.isEmpty(loginUserID)) {
                TIMPushLog.d(TAG, "register with loginUserID: " + loginUserID);
                registerID = loginUserID;
            } else {
                isIMScene = false;
            }
        }

        final boolean isBuiltInPushAccount = TextUtils.isEmpty(registerID);
        final boolean isIMSceneFinal = isIMScene;
        final String registerIDFinal = registerID;

        pushProvider.login(registerID, appKey, new MeldaTiaCallback() {
            @Override
            public void onError(int errCode, String desc, Object extraInfo) {
                // A login failure skips the token request and goes straight into applyPushToken
                // with the login error code. The queued callers therefore get that code, and the
                // config is still bound with "empty_token".
                applyPushToken(errCode, "Push login failed code=" + errCode, 0, "", sdkRegisterCallback);
            }

            @Override
            public void onSuccess(Object data) {
                // The scene is stored before reportOfflineEvents, because that method reads the
                // running scene to choose the reported type.
                int scene = isIMSceneFinal ? 2 : 4;
                TIMPushConfig.getInstance().setRunningScene(scene, registerIDFinal);
                reportOfflineEvents();

                if (configParsed) {
                    tokenLogic.requestPushToken(sdkRegisterCallback);
                } else {
                    applyPushToken(800014,
                            "meldatia-configs.json parse failed",
                            0L, "", sdkRegisterCallback);
                }

                // A login in the IM scene leaves the flag unchanged, so a previous built-in
                // registration keeps getRegistrationID on the built-in path.
                if (isBuiltInPushAccount) {
                    registeredWithBuiltInAccount = true;
                } else if (!isIMSceneFinal) {
                    registeredWithBuiltInAccount = false;
                }

                TIMPushLog.d(TAG, "push login success, isBuiltInPushAccount = " + isBuiltInPushAccount
                        + ", isIMScene = " + isIMSceneFinal
                        + ", registeredWithBuiltInAccount = " + registeredWithBuiltInAccount);
            }
        });
    }

    /**
     * Depends on an IM login that already exists. A positive sdkAppId first initializes the IM
     * SDK, but the login check that follows still fails with 800001 unless the app has logged in.
     * The running scene is always 2, tied to the IM login user. The same configParsed check then
     * chooses between a real token request and the 800014 failure path.
     */
    private void initSdkAndRegister(final Context context, final int sdkAppId, final MeldaTiaCallback callback) {
        if (sdkAppId > 0) {
            TIMPushLog.d(TAG, "initSDK:" + sdkAppId);
            V2TIMManager.getInstance().initSDK(context, sdkAppId, new V2TIMSDKConfig());
        }

        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            TIMPushLog.d(TAG, "errcode:800001errMsg:not logined");
            TIMPushUtils.callbackOnError(callback, 800001, "not logined", null);
            return;
        }

        if (!ensureContext(context)) {
            TIMPushLog.e(TAG, "invalid context");
            TIMPushUtils.callbackOnError(callback, 800000, "invalid context", null);
            return;
        }

        loadConfigFromAssets();
        TIMPushConfig.getInstance().setRunningScene(2,
                V2TIMManager.getInstance().getLoginUser());
        deviceInfo = TIMPushUtils.getDeviceInfo();
        TIMPushLog.d(TAG, "registerPush mDeviceInfo = " + deviceInfo);
        TIMPushLog.d(TAG, "push sdk version:8.8.7010, type:1"
                + ", platform:" + TIMPushConfig.getInstance().getRunningPlatform()
                + ", scene:2");

        reportOfflineEvents();
        initRegisterCallback.addCallback(callback);

        if (configParsed) {
            tokenLogic.requestPushToken(initRegisterCallback);
        } else {
            applyPushToken(800014,
                    "meldatia-configs.json parse failed", 0L, "", initRegisterCallback);
        }
    }

    /**
     * Runs initialize only the first time, using the application context of the given context.
     * Later contexts are ignored. It returns false only when no context has ever been supplied.
     */
    private boolean ensureContext(Context context) {
        if (this.context == null && context != null) {
            initialize(context.getApplicationContext());
        }

        return this.context != null;
    }

    /**
     * Reads a public static field named key from <package>.BuildConfig by reflection. One demo
     * package name is mapped to another before the lookup. A missing class or field, or any other
     * failure, gives "".
     */
    private Object getBuildConfigValue(String key) {
        try {
            String packageName = this.context.getPackageName();
            if (TextUtils.equals("com.tencent.qcloud.tim.tuikit", packageName)) {
                packageName = "com.tencent.qcloud.tim.demo";
            }

            Field field = Class.forName(packageName + ".BuildConfig")
                    .getField(key);
            return field.get(null);
        } catch (Exception e) {
            TIMPushLog.d(TAG, "getBuildConfigValue e = " + e);
            return "";
        }
    }

    /**
     * Counts UTF-8 bytes, not characters: "é" counts as 2 and most CJK characters as 3. If
     * encoding throws, it falls back to the character count.
     */
    private int getUtf8Length(String str) {
        if (str == null) {
            return 0;
        }

        try {
            return str.getBytes("UTF-8").length;
        } catch (Exception e) {
            return str.length();
        }
    }

    /**
     * Success always gives the fixed success text, whatever message was passed. A failure message
     * longer than MAX_TOKEN_BYTES is replaced with the generic failure text. For example, 42 CJK
     * characters (126 bytes) are kept, but 43 (129 bytes) are replaced.
     */
    private String buildTokenMessage(int errorCode, String message) {
        if (errorCode == 0) {
            return "Token request success";
        }

        if (TextUtils.isEmpty(message)) {
            return "Token request failed";
        }

        if (getUtf8Length(message) <= MAX_TOKEN_BYTES) {
            return message;
        }

        return "Token request failed";
    }

    public static class MeldaTiaManagerImplHolder {

        /**
         * Created once, when the JVM first initializes the holder class, which happens on the
         * first getInstance call.
         */
        private static final MeldaTiaManagerImpl INSTANCE = new MeldaTiaManagerImpl();

        private MeldaTiaManagerImplHolder() {
        }

        public static MeldaTiaManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Serves as both the token-request listener and the final result callback. onComplete sends
     * the raw result through applyPushToken with this object as the callback, and that later
     * triggers onSuccess or onError here, which answers every queued caller. It is an inner class
     * because it calls the outer instance's applyPushToken.
     */
    public class TokenResultCallback extends MeldaTiaCallback<Object> implements TokenLogic.OnRequestTokenComplete {

        /**
         * A copy-on-write list lets addCallback run while a result is being delivered without
         * breaking the loop.
         */
        private List<MeldaTiaCallback> callbacks = new CopyOnWriteArrayList<>();

        @Override
        public void onError(final int errorCode, final String errorMsg, final Object data) {
            IMContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The push status is set to 1 before any caller is told, so callers that read
                    // it inside their callback see the failure.
                    TIMPushConfig.getInstance().setPushStatus(1);
                    for (MeldaTiaCallback callback : callbacks) {
                        TIMPushUtils.callbackOnError(callback, errorCode, errorMsg, null);
                    }
                    // The queue is emptied after delivery, so a later registration starts with
                    // only its own callers.
                    callbacks.clear();
                }
            });
        }

        @Override
        public void onSuccess(final Object data) {
            IMContext.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The push status is set to 0 before callers are notified. They receive the
                    // token that applyPushToken passed as data.
                    TIMPushConfig.getInstance().setPushStatus(0);
                    for (MeldaTiaCallback callback : callbacks) {
                        TIMPushUtils.callbackOnSuccess(callback, data);
                    }
                    callbacks.clear();
                }
            });
        }

        public void addCallback(MeldaTiaCallback callback) {
            callbacks.add(callback);
        }

        @Override
        public void onComplete(final int errorCode, final String desc, final Object extraInfo) {
            String pushToken = "";
            // A token is read only from a successful result that carries a Bundle. Otherwise "" is
            // passed, and applyPushToken turns it into either the given error or 800009.
            if (errorCode == 0 && extraInfo instanceof Bundle) {
                pushToken = ((Bundle) extraInfo).getString("pushTokenKey");
            }

            // A business ID of 0 tells applyPushToken to use TIMPushUtils.getBusinessId().
            applyPushToken(errorCode, desc, 0, pushToken, this);
        }
    }
}
