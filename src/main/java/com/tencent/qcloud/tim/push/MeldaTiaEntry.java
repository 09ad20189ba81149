/*
 * Bridges the TUICore service bus to the push manager. init runs first: it records the singleton
 * and context, hands the context to MeldaTiaManagerImpl, then registers this object as the
 * MeldaTiaService and as a listener for four login-state sub-events. String-named calls then
 * arrive through the two onCall overloads, which unpack untyped parameter maps and forward to
 * MeldaTiaManager or MeldaTiaManagerImpl, translating MeldaTiaCallback results into
 * TUIServiceCallback replies. Login events drive automatic register and unregister when the config
 * allows it. The static context is shared by all these paths.
 */
package com.tencent.qcloud.tim.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.impl.MeldaTiaManagerImpl;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts both as the service answering onCall and as the notification listener receiving
 * onNotifyEvent, so one instance serves every registration made in initListener.
 */
public class MeldaTiaEntry extends ServiceInitializer implements ITUINotification, ITUIService {

    public static final String TAG = "MeldaTiaEntry";

    /**
     * Set only in init, so getInstance returns null until TUICore has initialized this entry.
     */
    private static MeldaTiaEntry mInstance;
    /**
     * Static and public, so it is shared across instances and may be written by init,
     * getApplicationContext or the login handler; after init it holds whatever context init
     * received.
     */
    public static Context mAppContext;
    public String mUserId;

    public static MeldaTiaEntry getInstance() {
        return mInstance;
    }

    /**
     * Called last in init so that the manager is already initialized when this object starts
     * receiving service calls and login events.
     */
    private void initListener() {
        TUICore.registerService("MeldaTiaService", this);
        TUICore.registerEvent("eventLoginStateChanged",
                "eventSubKeyUserKickedOffline", this);
        TUICore.registerEvent("eventLoginStateChanged",
                "eventSubKeyUserSigExpired", this);
        TUICore.registerEvent("eventLoginStateChanged",
                "eventSubKeyUserLoginSuccess", this);
        TUICore.registerEvent("eventLoginStateChanged",
                "eventSubKeyUserLogoutSuccess", this);
    }

    /**
     * Returns the cached context, and when it is null fills it from the initializer's getContext()
     * application context; it can still return null if getContext() is null too.
     */
    public Context getApplicationContext() {
        if (mAppContext == null) {
            TIMPushLog.d(TAG, "appContext is null");
            if (getContext() != null) {
                mAppContext = getContext().getApplicationContext();
            }
        }
        return mAppContext;
    }

    @Override
    public void init(Context context) {
        TIMPushLog.d(TAG, "init");
        mInstance = this;
        mAppContext = context;
        mUserId = V2TIMManager.getInstance().getLoginUser();
        // The manager receives the context passed in as is, not its application context.
        MeldaTiaManagerImpl.getInstance().initialize(mAppContext);
        initListener();
    }

    @Override
    public Object onCall(String method, Map<String, Object> map, TUIServiceCallback callback) {
        TIMPushLog.d(TAG, "onCall method callback = " + method);
        if (TextUtils.equals("registerMeldaTia", method)) {
            Context context = null;
            if (map == null) {
                TIMPushLog.e(TAG, "METHOD_REGISTER_PUSH param is null");
            } else {
                context = (Context) map.get("context");
            }
            // With a null map registration still proceeds with a null context, leaving that case
            // to the manager; 0 and an empty string are passed as the remaining registration
            // arguments.
            MeldaTiaManager.getInstance().registerPush(context, 0, "", new MeldaTiaCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        String token = null;
                        // A non-String result yields a null token, so the caller gets code 0 with
                        // a null token rather than an error.
                        if (obj instanceof String) {
                            token = (String) obj;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("token", token);
                        callback.onServiceCallback(0, "", bundle);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extraData) {
                    if (callback != null) {
                        // On error no bundle is sent, whereas the background and foreground
                        // branches always send an empty Bundle.
                        callback.onServiceCallback(code, msg, null);
                    }
                }
            });
        } else if (TextUtils.equals("doBackground", method)) {
            int count = 0;
            if (map != null) {
                // When a map is given it must hold an Integer under appUnreadCountKey, since the
                // value is unboxed; only a null map leaves the count at 0.
                count = (Integer) map.get("appUnreadCountKey");
            }
            MeldaTiaManagerImpl.getInstance().notifyBackground(count, new MeldaTiaCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        callback.onServiceCallback(0, "", new Bundle());
                    }
                }

                @Override
                public void onError(int code, String msg, Object extraData) {
                    if (callback != null) {
                        callback.onServiceCallback(code, msg, new Bundle());
                    }
                }
            });
        } else if (TextUtils.equals("doForeground", method)) {
            MeldaTiaManagerImpl.getInstance().notifyForeground(new MeldaTiaCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        callback.onServiceCallback(0, "", new Bundle());
                    }
                }

                @Override
                public void onError(int code, String msg, Object extraData) {
                    if (callback != null) {
                        callback.onServiceCallback(code, msg, new Bundle());
                    }
                }
            });
        } else if (TextUtils.equals(MeldaTiaConstants.PUSH_REPORT_PUSH_MESSAGE_DATA, method)) {
            // Unlike registration, this branch stops early: a null map is answered with
            // ERR_INVALID_PARAM and nothing is reported.
            if (map == null) {
                TIMPushLog.e(TAG, "param is null");
                if (callback != null) {
                    callback.onServiceCallback(MeldaTiaConstants.ERR_INVALID_PARAM, "param is null", null);
                }
                return null;
            }
            String url = (String) map.get(MeldaTiaConstants.PUSH_REPORT_URL_KEY);
            String pushID = (String) map.get(MeldaTiaConstants.PUSH_REPORT_PUSHID_KEY);
            // These casts unbox, so time must be stored as a Long and type as an Integer; for
            // example an Integer stored under time throws ClassCastException here.
            long time = (long) map.get(MeldaTiaConstants.PUSH_REPORT_TIME_KEY);
            int type = (int) map.get(MeldaTiaConstants.PUSH_REPORT_EVENT_TYPE_KEY);
            TIMPushLog.d(TAG, "url:" + url + ", pushID:" + pushID + ", type:" + type + ", time:"+ time);

            MeldaTiaManagerImpl.getInstance().reportEventByUrl(url, pushID, type, time, new MeldaTiaCallback() {
                @Override
                public void onSuccess(Object obj) {
                    if (callback != null) {
                        callback.onServiceCallback(0, "", null);
                    }
                }

                @Override
                public void onError(int code, String msg, Object extraData) {
                    if(callback != null) {
                        callback.onServiceCallback(code, msg, null);
                    }
                }
            });
        } else if (TextUtils.equals("callPushMethod", method)) {
            if (map == null) {
                TIMPushLog.e(TAG, "param is null");
                if (callback != null) {
                    callback.onServiceCallback(MeldaTiaConstants.ERR_INVALID_PARAM, "param is null", null);
                }
                return null;
            }
            String subMethod = (String) map.get("callPushSubMethod");
            // Only this sub-method is handled; disable=true turns the request off by calling
            // enableRequestPostNotificationPermission(false), and the value must be a Boolean.
            if (TextUtils.equals("disableRequestPostNotificationPermission", subMethod)) {
                boolean disableVal = (boolean) map.get("disable");
                TIMPushConfig.getInstance().enableRequestPostNotificationPermission(!disableVal);
                if (callback != null) {
                    callback.onServiceCallback(0, "", null);
                }
            }
        }
        return null;
    }

    @Override
    public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
        TIMPushLog.d(TAG, "onNotifyEvent key = " + key + "subKey = " + subKey);
        if ("eventLoginStateChanged".equals(key)) {
            // Automatic handling applies only when the config enables auto-registration; otherwise
            // every login event is ignored.
            if (TIMPushConfig.getInstance().getAutoRegisterPush()) {
                // Kick-off, expired signature and logout all unregister; results are discarded
                // through empty callbacks.
                if ("eventSubKeyUserKickedOffline".equals(subKey) ||
                        "eventSubKeyUserSigExpired".equals(subKey) ||
                        "eventSubKeyUserLogoutSuccess".equals(subKey)) {
                    MeldaTiaManager.getInstance().unRegisterPush(new MeldaTiaCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                        }

                        @Override
                        public void onError(int code, String msg, Object extraData) {
                        }
                    });
                } else if ("eventSubKeyUserLoginSuccess".equals(subKey)) {
                    // Login may arrive before any context was cached, so the initializer's context
                    // is used to fill it first.
                    if (mAppContext == null) {
                        mAppContext = getContext().getApplicationContext();
                    }
                    MeldaTiaManager.getInstance().registerPush(mAppContext, 0, "", new MeldaTiaCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                        }

                        @Override
                        public void onError(int code, String msg, Object extraData) {
                        }
                    });
                }
            }
        }
    }

    /**
     * The callback-less overload handles notification clicks, incoming message data and click
     * reporting; every branch returns null, and a null map is only logged.
     */
    @Override
    public Object onCall(String method, Map<String, Object> param) {
        TIMPushLog.d(TAG, "onCall method = " + method);
        if (TextUtils.equals("xiaomiClickIntent", method)) {
            if (param == null) {
                TIMPushLog.e(TAG, "METHOD_XIAOMI_CLICK_INTENT param is null");
                return null;
            }
            Intent clickIntent = (Intent) param.get("xiaomiClickIntentKey");
            // getApplicationContext restores the context lazily if none is stored yet.
            MeldaTiaManagerImpl.getInstance().handleNotificationClick(clickIntent, getApplicationContext());
        } else if (TextUtils.equals("setPushMessageData", method)) {
            if (param == null) {
                TIMPushLog.e(TAG, "METHOD_SET_PUSH_MESSAGE_DATA param is null");
                return null;
            }
            // The value is cast without a check, so it must be a Map; the reference is handed to
            // the manager as is.
            Map pushMessageData = (Map<String, String>) param.get("pushMessageDataKey");
            MeldaTiaManagerImpl.getInstance().dispatchPushMessage(pushMessageData);
        } else if (TextUtils.equals("reportNotificationClicked", method)) {
            if(param == null) {
                TIMPushLog.e(TAG, "METHOD_CALL_NOTIFICATION_CLICKED param is null");
                return null;
            }
            ArrayList<OfflinePushEventItem> eventItemList = new ArrayList<>();
            OfflinePushEventItem item = new OfflinePushEventItem();
            // Setters run in order, so if one cast fails the later fields stay unset, yet the item
            // is still added and reported below.
            try {
                item.setPushId((String)param.get("clickExt"));
                item.setEventTime((Long)param.get("pushEventTime"));
                item.setEventType((int)param.get("pushEventType"));
            } catch (Exception e) {
                TIMPushLog.e(TAG, "METHOD_CALL_NOTIFICATION_CLICKED e = "+e);
            }
            eventItemList.add(item);

            // Each call reports a list holding exactly one event.
            MeldaTiaManagerImpl.getInstance().reportPushEvents(eventItemList);
        }
        return null;
    }
}
