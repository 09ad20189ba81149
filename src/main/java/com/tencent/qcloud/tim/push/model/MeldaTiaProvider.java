/*
 * Wraps the IM SDK manager singletons so app code can log in, register or clear an offline push
 * token, move push state between foreground and background, and send usage and event reports, with
 * each result passed back through the given callback. setupMessageListeners must run before
 * messages or revokes reach anyone: it hooks SDK notifications and new or revoked messages, which
 * are handed to the main thread, filtered by sender and forwarded to the registered push
 * listeners, and may also be shown as a foreground notification. A notification click arrives
 * through notifyAppLaunched, which stores the click payload. A main-thread handler then keeps
 * retrying until a listener is registered or the retry budget runs out. The static helpers at the
 * end expose private state and methods of a given instance.
 */
package com.tencent.qcloud.tim.push.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.common.IMContext;
import com.tencent.imsdk.offlinepush.OfflinePushEventItem;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.push.MeldaTiaCallback;
import com.tencent.qcloud.tim.push.MeldaTiaListener;
import com.tencent.qcloud.tim.push.MeldaTiaMessage;
import com.tencent.qcloud.tim.push.components.ActivityLifecycleHandler;
import com.tencent.qcloud.tim.push.config.TIMPushConfig;
import com.tencent.qcloud.tim.push.interfaces.IMEventListener;
import com.tencent.qcloud.tim.push.notification.NotificationBuilder;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;
import com.tencent.qcloud.tim.push.utils.TIMPushUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the app-facing push API to the IM SDK: login, offline push token registration,
 * reporting, revoke handling, foreground notifications and delivery of notification clicks to
 * registered listeners. Most methods report results asynchronously through the MeldaTiaCallback
 * passed in.
 */
public class MeldaTiaProvider {
    private static final String TAG = MeldaTiaProvider.class.getSimpleName();
    /**
     * Zero, used both as the delay for the first click-delivery round and as the style type sent
     * in the component usage report.
     */
    public static final long ZERO_TIME_MS = 0;
    /**
     * Component type number sent by reportComponentUsage.
     */
    public static final long COMPONENT_TYPE_TIM_PUSH = 13;

    public static final long UNUSED_TYPE_ID = 19;
    /**
     * Largest gap, 10,000 ms, between setupMessageListeners and a click for the click to go
     * through the retry loop; a later click is delivered at once.
     */
    public static final long MAX_LAUNCH_TIME_MS = 1000 * 10;
    /**
     * The first ten rounds wait DELAY_MS and the rounds up to fifteen wait one second. A round
     * started at count 0 runs at 0, 500, … 4,500 ms, then at 5,000 through 9,000 ms, and gives up
     * at about 10,000 ms.
     */
    private static final int MAX_NOTIFY_NOTIFICATION_COUNT = 10;
    private static final int MAX_NOTIFY_NOTIFICATION_COUNT_EXTEND = 15;
    /**
     * Error code for which SetOfflinePushConfigCallback posts its single retry.
     */
    private static final int ERR_OFFLINE_PUSH_LOGOUT_INTERRUPTED = 7009;
    /**
     * Delay for the single config retry and for the first ten click-delivery rounds.
     */
    private static final long DELAY_MS = 500;

    private static final int SHOW_NOTIFICATION_ALWAYS = 1;
    /**
     * Key looked up case-insensitively in a message's vendor params JSON. A value of show or hide,
     * in any case, overrides the global foreground setting; anything else leaves
     * FOREGROUND_DEFAULT.
     */
    private static final String FOREGROUND_SHOW_KEY = "foregroundShow";
    private static final String FOREGROUND_SHOW_VALUE = "show";
    private static final String FOREGROUND_HIDE_VALUE = "hide";
    private static final int FOREGROUND_DEFAULT = 0;
    private static final int FOREGROUND_SHOW = 1;
    private static final int FOREGROUND_HIDE = 2;
    /**
     * Values from the getMessageSource experimental call for which onRecvNewMessage only logs the
     * message instead of handling it.
     */
    private static final int MESSAGE_SOURCE_SYNC_FIRST = 5;
    private static final int MESSAGE_SOURCE_SYNC_SECOND = 6;

    /**
     * Copy-on-write, so listeners added or removed while a main-thread loop iterates the list do
     * not disturb that loop; null and duplicates are rejected when adding.
     */
    private List<MeldaTiaListener> pushListeners = new CopyOnWriteArrayList<>();
    private V2TIMSDKListener imSdkListener;
    /**
     * Rounds of click delivery done since the last scheduleClickNotification, which resets it to
     * zero.
     */
    private int notifyCount = 0;
    /**
     * Click payload waiting for a listener. notifyAppLaunched turns null into an empty string, and
     * the field goes back to null after delivery or when retries run out.
     */
    private String pendingClickExt = null;
    /**
     * Set when setupMessageListeners finishes; scheduleClickNotification subtracts it from
     * clickTime to decide whether the app is still launching.
     */
    private long sdkInitTime = 0;
    private long clickTime = 0;
    /**
     * Main-looper handler and the runnable it reposts. Both are replaced whenever
     * scheduleClickNotification takes the retry path, after the old runnable's pending posts are
     * removed.
     */
    private Handler notifyHandler;
    private Runnable notifyRunnable;
    private V2TIMConversationListener conversationListener;
    private V2TIMAdvancedMsgListener advancedMsgListener;
    /**
     * Zero means no app id is set. initSdk compares against it to decide whether to uninitialize
     * before switching apps, and logout resets it.
     */
    private int sdkAppId = 0;

    /**
     * Reports success at once, without an SDK call, when userId is non-empty and equals the
     * current login user. Otherwise the user id and token go as JSON to the pushLogin experimental
     * API. An exception while building the JSON or making the call reports code 800004 with the
     * exception text.
     */
    public void login(String userId, String token, final MeldaTiaCallback callback) {
        if (TextUtils.equals(userId, V2TIMManager.getInstance().getLoginUser()) && !TextUtils.isEmpty(userId)) {
            TIMPushLog.d(TAG, "already login");
            TIMPushUtils.callbackOnSuccess(callback, null);
            return;
        }

        try {
            JSONObject param = new JSONObject();
            param.put("userID", userId);
            param.put("appKey", token);
            V2TIMManager.getInstance().callExperimentalAPI("pushLogin", param.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // The SDK's result object is not forwarded; success always passes null.
                    TIMPushLog.d(TAG, "pushLogin success");
                    TIMPushUtils.callbackOnSuccess(callback, null);
                }

                @Override
                public void onError(int code, String desc) {
                    TIMPushLog.e(TAG, "pushLogin code = " + code + ", desc = " + desc);
                    TIMPushUtils.callbackOnError(callback, code, desc, null);
                }
            });
        } catch (Exception e) {
            TIMPushUtils.callbackOnError(callback, 800004, "connect failed: " + e, null);
        }
    }

    /**
     * Only after the SDK logout succeeds does it clear sdkAppId and uninitialize the SDK, so a
     * later initSdk with any id skips its own unInitSDK. On error the SDK stays initialized and
     * the code and description are passed on unchanged.
     */
    public void logout(final MeldaTiaCallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                sdkAppId = 0;
                V2TIMManager.getInstance().unInitSDK();
                TIMPushUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushUtils.callbackOnError(callback, code, desc, null);
            }
        });
    }

    public boolean isLoggedIn() {
        return V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED;
    }

    /**
     * count goes to the offline push manager unchanged; both outcomes are logged and forwarded.
     */
    public void doBackground(final int count, final MeldaTiaCallback callback) {
        TIMPushLog.d(TAG, "doBackground");
        V2TIMManager.getOfflinePushManager().doBackground(count, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TIMPushLog.d(TAG, "doBackground success");
                TIMPushUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushLog.e(TAG, "doBackground err = " + code + ", desc = " + desc);
                TIMPushUtils.callbackOnError(callback, code, desc, null);
            }
        });
    }

    public void doForeground(final MeldaTiaCallback callback) {
        TIMPushLog.d(TAG, "doForeground");
        V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TIMPushLog.d(TAG, "doForeground success");
                TIMPushUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushLog.e(TAG, "doForeground err = " + code + ", desc = " + desc);
                TIMPushUtils.callbackOnError(callback, code, desc, null);
            }
        });
    }

    /**
     * Clears registration by sending a null offline push config, in contrast to
     * setOfflinePushConfig, which sends a token and business id.
     */
    public void unregisterPush(final MeldaTiaCallback callback) {
        TIMPushLog.d(TAG, "unRegisterPush");
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(null, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                TIMPushLog.d(TAG, "unRegisterPush success");
                TIMPushUtils.callbackOnSuccess(callback, null);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushLog.e(TAG, "unRegisterPush err code = " + code + " desc = " + desc);
                TIMPushUtils.callbackOnError(callback, code, desc, null);
            }
        });
    }

    /**
     * Builds one JSON object from the arguments and sends it through the setOfflinePushInfo
     * experimental API; on success the SDK's result object reaches the callback. If building the
     * JSON or the call throws, the exception is only logged and the callback is not invoked.
     */
    public void reportPushInfo(String version, int barState, String language, int errorCode, String errorMsg, final MeldaTiaCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("notification_bar_state", barState);
            json.put("tim_push_plugin_version", version);
            json.put("system_language", language);
            json.put("token_error_code", errorCode);
            json.put("token_error_msg", errorMsg);
            V2TIMManager.getInstance().callExperimentalAPI("setOfflinePushInfo", json.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    TIMPushLog.i(TAG, "reportMeldaTiaInfo success");
                    TIMPushUtils.callbackOnSuccess(callback, o);
                }

                @Override
                public void onError(int code, String desc) {
                    TIMPushLog.e(TAG, "reportMeldaTiaInfo err = " + code + ", desc = " + desc);
                    TIMPushUtils.callbackOnError(callback, code, desc, null);
                }
            });
        } catch (Exception e) {
            TIMPushLog.i(TAG, "reportMeldaTiaInfo exception = " + e);
        }
    }

    /**
     * Same pattern as reportPushInfo through reportPushSDKEvent: a thrown exception is logged and
     * the callback gets nothing.
     */
    public void reportPushSdkEvent(long eventId, long code, long result, String eventMessage, String moreMessage, String extensionInfo, final MeldaTiaCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("event_id", eventId);
            json.put("event_code", code);
            json.put("event_result", result);
            json.put("event_message", eventMessage);
            json.put("more_message", moreMessage);
            json.put("extension_message", extensionInfo);
            V2TIMManager.getInstance().callExperimentalAPI("reportPushSDKEvent", json.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    TIMPushLog.i(TAG, "reportPushSDKEvent success");
                    TIMPushUtils.callbackOnSuccess(callback, o);
                }

                @Override
                public void onError(int errorCode, String desc) {
                    TIMPushLog.e(TAG, "reportPushSDKEvent err = " + errorCode + ", desc = " + desc);
                    TIMPushUtils.callbackOnError(callback, errorCode, desc, null);
                }
            });
        } catch (Exception e) {
            TIMPushLog.i(TAG, "reportPushSDKEvent exception = " + e);
        }
    }

    /**
     * Sends component type 13 with style type 0; the result object is forwarded on success.
     */
    public void reportComponentUsage(final MeldaTiaCallback callback) {
        try {
            JSONObject json = new JSONObject();
            json.put("UIComponentType", COMPONENT_TYPE_TIM_PUSH);
            json.put("UIStyleType", ZERO_TIME_MS);
            V2TIMManager.getInstance().callExperimentalAPI("reportTUIComponentUsage", json.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    TIMPushLog.i(TAG, "reportMeldaTiaComponentUsage success");
                    TIMPushUtils.callbackOnSuccess(callback, o);
                }

                @Override
                public void onError(int code, String desc) {
                    TIMPushLog.e(TAG, "reportMeldaTiaComponentUsage err = " + code + ", desc = " + desc);
                    TIMPushUtils.callbackOnError(callback, code, desc, null);
                }
            });
        } catch (Exception e) {
            TIMPushLog.i(TAG, "reportMeldaTiaComponentUsage exception = " + e);
        }
    }

    /**
     * Each item becomes an object with type, time and pushId inside an eventList array, so an
     * empty list sends an empty array. A null list throws inside the try, which only logs, and no
     * callback fires.
     */
    public void reportOfflinePushEvent(List<OfflinePushEventItem> events, final MeldaTiaCallback callback) {
        try {
            JSONArray eventList = new JSONArray();
            for (OfflinePushEventItem item : events) {
                JSONObject event = new JSONObject();
                event.put("type", item.getEventType());
                event.put("time", item.getEventTime());
                event.put("pushId", item.getPushId());
                eventList.put(event);
            }
            JSONObject json = new JSONObject();
            json.put("eventList", eventList);
            V2TIMManager.getInstance().callExperimentalAPI("reportOfflinePushEvent", json.toString(), new V2TIMValueCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    TIMPushLog.i(TAG, "reportOfflinePushEvent success");
                    TIMPushUtils.callbackOnSuccess(callback, o);
                }

                @Override
                public void onError(int code, String desc) {
                    TIMPushLog.e(TAG, "reportOfflinePushEvent err = " + code + ", desc = " + desc);
                    TIMPushUtils.callbackOnError(callback, code, desc, null);
                }
            });
        } catch (Exception e) {
            TIMPushLog.i(TAG, "reportOfflinePushEvent exception = " + e);
        }
    }

    /**
     * Registers two listeners with the SDK and then stamps sdkInitTime. Experimental notifications
     * carry a pushed message as a message object, or a revoke as a JSON object with messageID and
     * userID. A failed cast or lookup on the revoke path is caught and logged. Each call creates
     * and adds new listener objects, and nothing here removes the earlier ones.
     */
    public void setupMessageListeners() {
        imSdkListener = new V2TIMSDKListener() {
            @Override
            public void onExperimentalNotify(String key, Object param) {
                if (TextUtils.equals(key, "onRecvPushMessage")) {
                    V2TIMMessage v2TIMMessage = (V2TIMMessage) param;
                    handleRecvPushMessage(v2TIMMessage);
                } else if (TextUtils.equals(key, "onRevokePushMessage")) {
                    try {
                        JSONObject jsonParams = (JSONObject) param;
                        String messageID = (String) jsonParams.get("messageID");
                        String sender = (String) jsonParams.get("userID");
                        TIMPushLog.d(TAG, "onRevokePushMessage id = " + messageID);
                        handleRevokeMessage(messageID, sender);
                    } catch (Exception e) {
                        TIMPushLog.e(TAG, "onRevokePushMessage e = " + e);
                    }
                }
            }
        };
        V2TIMManager.getInstance().addIMSDKListener(imSdkListener);
        advancedMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvMessageRevoked(String messageId, V2TIMUserFullInfo operateUser, String reason) {
                TIMPushLog.d(TAG, "onRecvMessageRevoked id = " + messageId);
                // For a revoke received as a message event, the sender checked by
                // shouldPushForUser is the user who performed the revoke.
                handleRevokeMessage(messageId, operateUser.getUserID());
            }

            @Override
            public void onRecvNewMessage(final V2TIMMessage message) {
                // Asks the SDK where the message came from before treating it as a push message;
                // if that query fails, the message is handled anyway.
                V2TIMManager.getInstance().callExperimentalAPI("getMessageSource", message, new V2TIMValueCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        Integer value = (Integer) o;
                        // Messages from the two sync sources are only logged, so synchronized
                        // messages raise no push callback or notification.
                        if (value == MESSAGE_SOURCE_SYNC_FIRST || value == MESSAGE_SOURCE_SYNC_SECOND) {
                            TIMPushLog.d(TAG, "synchrorized message：" + message.toString());
                        } else {
                            handleRecvPushMessage(message);
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        TIMPushLog.e(TAG, "getMessageSource code = " + code + ", desc = " + desc);
                        handleRecvPushMessage(message);
                    }
                });
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(advancedMsgListener);
        // Recorded after both listeners are in place. While it is still 0, clickTime minus it
        // exceeds the launch window, so any click is delivered at once.
        sdkInitTime = System.currentTimeMillis();
    }

    /**
     * Moves to the main thread, records the click time and the payload (null becomes an empty
     * string so delivery has a value), then starts delivery.
     */
    public void notifyAppLaunched(final String ext) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                clickTime = System.currentTimeMillis();
                if (ext == null) {
                    pendingClickExt = "";
                } else {
                    pendingClickExt = ext;
                }
                scheduleClickNotification();
            }
        });
    }

    /**
     * Ignoring null and listeners already present means each listener is called once per event.
     */
    public void addPushMessageListener(final MeldaTiaListener listener) {
        if (listener == null) {
            TIMPushLog.e(TAG, "addPushMessageListener is null");
            return;
        }

        if (pushListeners.contains(listener)) {
            return;
        }

        pushListeners.add(listener);
    }

    public void removePushMessageListener(final MeldaTiaListener listener) {
        if (listener == null) {
            TIMPushLog.e(TAG, "removePushMessageListener is null");
            return;
        }

        pushListeners.remove(listener);
    }

    /**
     * Wraps the given listener in a conversation listener that forwards changes to the total
     * unread count. The wrapper is kept in a single field, so a second call overwrites it and
     * removeConversationListener removes only the latest wrapper.
     */
    public void addTotalUnreadListener(final IMEventListener listener) {
        conversationListener = new V2TIMConversationListener() {
            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                if (listener != null) {
                    listener.onTotalUnreadMessageCountChanged(totalUnreadCount);
                }
            }
        };
        V2TIMManager.getConversationManager().addConversationListener(conversationListener);
    }

    public void removeConversationListener() {
        V2TIMManager.getConversationManager().removeConversationListener(conversationListener);
    }

    /**
     * Logs only whether the token is empty, never the token itself; the literal empty_token counts
     * as empty. A non-positive business id is logged as an error but still sent. The attempt chain
     * starts with retry count 0.
     */
    public void setOfflinePushConfig(final String pushToken, final long businessId, final MeldaTiaCallback callback) {
        TIMPushLog.d(TAG, "setOfflinePushConfig businessID = " + businessId + " pushTokenState = " + (TextUtils.isEmpty(pushToken) || TextUtils.equals("empty_token", pushToken) ? "empty" : "valid"));
        if (businessId <= 0) {
            TIMPushLog.e(TAG, "setOfflinePushConfig invalid businessID!");
        }
        setOfflinePushConfigInternal(pushToken, businessId, callback, 0);
    }

    /**
     * Holds the request arguments and the attempt number, so a failed attempt can be resent with
     * the same token, business id and caller callback.
     */
    private class SetOfflinePushConfigCallback implements V2TIMCallback {
        private int retriedCount;
        private String pushToken;
        private long businessId;
        private MeldaTiaCallback callback;

        SetOfflinePushConfigCallback(int count, String token, long id, MeldaTiaCallback callback) {
            this.retriedCount = count;
            this.pushToken = token;
            this.businessId = id;
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            TIMPushLog.d(TAG, "setOfflinePushToken success");
            TIMPushUtils.callbackOnSuccess(callback, null);
        }

        @Override
        public void onError(int code, String desc) {
            TIMPushLog.e(TAG, "setOfflinePushToken errcode = " + code + " desc = " + desc);

            // Retry once when the request was interrupted by a relogin
            if (code == ERR_OFFLINE_PUSH_LOGOUT_INTERRUPTED && retriedCount < 1) {
                // retriedCount is 0 on the first attempt and 1 on the retry, so at most one retry
                // is posted, 500 ms later on the main looper. A second failure with this code, or
                // any other error, goes to the callback.
                TIMPushLog.w(TAG, "setOfflinePushConfig interrupted by relogin, retry after 500ms, retriedCount = " + retriedCount);
                new Handler(Looper.getMainLooper()).postDelayed(new RetryRunnable(), DELAY_MS);
                return;
            }

            TIMPushUtils.callbackOnError(callback, code, desc, null);
        }

        /**
         * An inner class, so it reads the enclosing callback's token, id and callback and resends
         * with the count raised by one.
         */
        private class RetryRunnable implements Runnable {
            @Override
            public void run() {
                setOfflinePushConfigInternal(pushToken, businessId, callback, retriedCount + 1);
            }
        }
    }

    /**
     * Each attempt builds a fresh config and a fresh callback object that holds that attempt's
     * count.
     */
    private void setOfflinePushConfigInternal(final String pushToken, final long businessId, final MeldaTiaCallback callback, int retriedCount) {
        V2TIMOfflinePushConfig v2TIMOfflinePushConfig = new V2TIMOfflinePushConfig(businessId, pushToken);
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(v2TIMOfflinePushConfig, new SetOfflinePushConfigCallback(retriedCount, pushToken, businessId, callback));
    }

    /**
     * Non-string results, including null, are reported as an empty string rather than as an error.
     */
    public void getBuiltInPushUserId(final MeldaTiaCallback<String> callback) {
        V2TIMManager.getInstance().callExperimentalAPI("getBuiltInPushUserID", null, new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                String userId = "";
                if (o instanceof String) {
                    userId = (String) o;
                }
                TIMPushUtils.callbackOnSuccess(callback, userId);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushLog.e(TAG, "getBuiltInPushUserID code = " + code + ", desc = " + desc);
                TIMPushUtils.callbackOnError(callback, code, desc, null);
            }
        });
    }

    public void getTotalUnreadCount(final MeldaTiaCallback callback) {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
            @Override
            public void onSuccess(Long position) {
                TIMPushUtils.callbackOnSuccess(callback, position);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushUtils.callbackOnError(callback, code, desc, null);
            }
        });
    }

    /**
     * Uninitializes first only when an id was already set and the new id differs. For example, 0
     * then 1 skips unInitSDK, 1 then 2 calls it, and 1 then 1 initializes again without it. The
     * sdkListener field is added on every call, and the SDK's init result is returned.
     */
    public boolean initSdk(Context context, int sdkAppId) {
        if (this.sdkAppId != 0) {
            if (sdkAppId != this.sdkAppId) {
                V2TIMManager.getInstance().unInitSDK();
            }
        }
        this.sdkAppId = sdkAppId;
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
        return V2TIMManager.getInstance().initSDK(context, this.sdkAppId, new V2TIMSDKConfig());
    }

    public String getLoginUserId() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /**
     * One delivery round. With no listeners yet it counts the round and reposts the runnable after
     * delay. Once any listener exists it delivers the pending click and removes further posts. It
     * uses notifyHandler, so scheduleClickNotification must have created it first.
     */
    private void retryNotify(long delay) {
        if (pushListeners.size() == 0) {
            notifyCount++;
            notifyHandler.postDelayed(notifyRunnable, delay);
        } else {
            notifyListenersClicked();
            notifyHandler.removeCallbacks(notifyRunnable);
        }
    }

    /**
     * Chooses between immediate and deferred delivery of the pending click. launchingTime is
     * clickTime minus sdkInitTime. A click 3,000 ms after setupMessageListeners (at most 10,000)
     * starts the retry loop, since listeners may not be registered yet during launch. A click
     * 20,000 ms after goes straight to the current listeners. Any earlier loop's pending post is
     * removed first.
     */
    public void scheduleClickNotification() {
        notifyCount = 0;
        final long launchingTime = clickTime - sdkInitTime;
        TIMPushLog.d(TAG, "notifyNotificationClicked launchingTime:" + launchingTime);
        if (notifyHandler != null && notifyRunnable != null) {
            notifyHandler.removeCallbacks(notifyRunnable);
        }
        if (launchingTime <= MAX_LAUNCH_TIME_MS) {
            notifyHandler = new Handler(Looper.getMainLooper());
            notifyRunnable = new Runnable() {
                @Override
                public void run() {
                    // The first ten rounds retry every 500 ms and the next five every 1,000 ms; at
                    // count 15 the payload is dropped and the loop stops.
                    if (notifyCount < MAX_NOTIFY_NOTIFICATION_COUNT) {
                        retryNotify(DELAY_MS);
                    } else if (notifyCount < MAX_NOTIFY_NOTIFICATION_COUNT_EXTEND) {
                        long DELAY_MS_EXT = 1000;
                        retryNotify(DELAY_MS_EXT);
                    } else {
                        TIMPushLog.d(TAG, "exceed MAX_NOTIFY_NOTIFICATION_COUNT");
                        // With the payload dropped, a listener added later never sees this click.
                        pendingClickExt = null;
                        notifyHandler.removeCallbacks(this);
                    }
                }
            };
            // Zero delay: the first round runs on the next main-loop pass, so an already
            // registered listener gets the click without waiting.
            notifyHandler.postDelayed(notifyRunnable, ZERO_TIME_MS);
        } else {
            notifyListenersClicked();
        }
    }

    /**
     * Copies the payload before dispatch and clears it afterwards, so every current listener
     * receives the same string and the click is not delivered again.
     */
    private void notifyListenersClicked() {
        TIMPushLog.d(TAG, "notifyNotificationClicked = " + pendingClickExt);
        String ext = new String(pendingClickExt);
        for (MeldaTiaListener listener : pushListeners) {
            listener.onNotificationClicked(ext);
        }
        pendingClickExt = null;
    }

    /**
     * True when the sender is not the logged-in user. A message from the logged-in user passes
     * only when the running platform is none of 2, 3 and 5.
     */
    private boolean shouldPushForUser(String sender) {
        boolean isLoginUser = TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), sender);

        long platform = TIMPushConfig.getInstance().getRunningPlatform();
        return !isLoginUser || (platform != 2 && platform != 5 && platform != 3);
    }

    /**
     * Dispatched on the main thread, where the sender check also runs, so self-sent revokes are
     * suppressed by the same rule as self-sent messages.
     */
    private void handleRevokeMessage(final String messageId, final String sender) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!shouldPushForUser(sender)) {
                    TIMPushLog.d(TAG, "revoke message is self and return");
                    return;
                }

                for (MeldaTiaListener listener : pushListeners) {
                    listener.onRevokePushMessage(messageId);
                }
            }
        });
    }

    /**
     * Push info counts as usable if a description, a title or a non-empty ext payload is present;
     * it is rejected only when all three are missing or empty. Callers must pass non-null info.
     */
    private boolean checkOfflinePushInfo(V2TIMOfflinePushInfo offlinePushInfo) {
        if (TextUtils.isEmpty(offlinePushInfo.getDesc())
                && TextUtils.isEmpty(offlinePushInfo.getTitle())
                && (null == offlinePushInfo.getExt() || 0 == offlinePushInfo.getExt().length)) {
            TIMPushLog.d(TAG, "invalid offlinePushInfo");
            return false;
        }

        return true;
    }

    /**
     * Returns FOREGROUND_DEFAULT for null info, empty vendor params, unparseable JSON, a missing
     * key or any other value. The key match ignores case and stops at the first match; for
     * example, {"ForegroundShow":"HIDE"} gives FOREGROUND_HIDE.
     */
    private int parseForegroundShowType(V2TIMOfflinePushInfo offlinePushInfo) {
        if (null != offlinePushInfo && !TextUtils.isEmpty(offlinePushInfo.getVendorParams())) {
            int showType = FOREGROUND_DEFAULT;
            try {
                JSONObject vendorParams = new JSONObject(offlinePushInfo.getVendorParams());
                Iterator<String> iterator = vendorParams.keys();
                String foregroundShow = "";
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (FOREGROUND_SHOW_KEY.equalsIgnoreCase(key)) {
                        foregroundShow = vendorParams.optString(key, "");
                        break;
                    }
                }

                if (FOREGROUND_SHOW_VALUE.equalsIgnoreCase(foregroundShow)) {
                    showType = FOREGROUND_SHOW;
                } else if (FOREGROUND_HIDE_VALUE.equalsIgnoreCase(foregroundShow)) {
                    showType = FOREGROUND_HIDE;
                }

                return showType;
            } catch (Exception e) {
                TIMPushLog.e(TAG, "parse foregroundShow failed, e = " + e);
            }
        }
        return FOREGROUND_DEFAULT;
    }

    /**
     * Packs the title, the description, the message id as the click payload, the ext bytes decoded
     * with the platform default charset and an optional sound into a string map for the
     * notification builder. An online_message entry is always added.
     */
    private void showOfflineNotification(V2TIMOfflinePushInfo offlinePushInfo, String messageId) {
        HashMap<String, String> notificationData = new HashMap<>();
        notificationData.put("IMTitle", offlinePushInfo.getTitle());
        notificationData.put("IMDesc", offlinePushInfo.getDesc());
        notificationData.put("clickExt", messageId);
        notificationData.put("online_message", "online_message");
        byte[] ext = offlinePushInfo.getExt();
        if (null != ext) {
            String dataVal = new String(ext);
            notificationData.put("ext", dataVal);
        }

        String sound = offlinePushInfo.getAndroidSound();
        if (!TextUtils.isEmpty(sound)) {
            notificationData.put("IMSound", sound);
        }

        NotificationBuilder.getInstance().handlePushMessage(notificationData);
    }

    /**
     * Acts only while the app is in the foreground. A per-message vendor setting wins. Without
     * one, the global config decides: 0 shows nothing, 1 shows, -1 defers to the running scene,
     * where only scene 4 shows, and any other value is only logged.
     */
    private void showNotificationInForeground(V2TIMMessage v2TIMMessage) {
        if (ActivityLifecycleHandler.isForeground) {
            int showType = parseForegroundShowType(v2TIMMessage.getOfflinePushInfo());
            if (showType == FOREGROUND_SHOW) {
                fetchPushMessageId(v2TIMMessage);
            } else if (showType == FOREGROUND_HIDE) {
                TIMPushLog.d(TAG, "foregroundShow hide");
            } else {
                switch (TIMPushConfig.getInstance().canPostNotificationInForeground()) {
                    case 0:

                        break;
                    case 1:
                        fetchPushMessageId(v2TIMMessage);

                        break;
                    case -1:
                        int runningScene = TIMPushConfig.getInstance().getRunningScene();
                        if (runningScene == 4) {
                            fetchPushMessageId(v2TIMMessage);
                        } else if (runningScene == 6) {
                            TIMPushLog.d(TAG, "RUNNING_SCENE_IN_MIXED_APP");
                        }

                        break;
                    default:
                        TIMPushLog.d(TAG, "invalid mShowNotificationInForeground");
                        break;
                }
            }
        }
    }

    /**
     * Needs the push info to exist. A failed message id lookup still shows the notification, with
     * an empty click payload.
     */
    private void fetchPushMessageId(V2TIMMessage v2TIMMessage) {
        final V2TIMOfflinePushInfo v2TIMOfflinePushInfo = v2TIMMessage.getOfflinePushInfo();
        if (v2TIMOfflinePushInfo == null) {
            TIMPushLog.d(TAG, "v2TIMOfflinePushInfo is null or disable");
            return;
        }

        V2TIMManager.getInstance().callExperimentalAPI("getPushMessageID", v2TIMMessage, new V2TIMValueCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                String messageId = (String) o;
                showOfflineNotification(v2TIMOfflinePushInfo, messageId);
            }

            @Override
            public void onError(int code, String desc) {
                TIMPushLog.e(TAG, "getPushMessageID code = " + code + ", desc = " + desc);
                showOfflineNotification(v2TIMOfflinePushInfo, "");
            }
        });
    }

    /**
     * Added to the SDK by initSdk. It only logs connection and login-state events and changes no
     * state here.
     */
    private final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnectSuccess() {
            TIMPushLog.d(TAG, "onConnectSuccess");
        }

        @Override
        public void onConnectFailed(int code, String error) {
            TIMPushLog.e(TAG, "onConnectFailed errCode = " + code + ", errMsg = " + error);
        }

        @Override
        public void onKickedOffline() {
            TIMPushLog.e(TAG, "onKickedOffline");
        }

        @Override
        public void onUserSigExpired() {
            TIMPushLog.e(TAG, "onUserSigExpired");
        }
    };

    /**
     * Main-thread handler for each incoming push message. Messages that fail the sender rule or
     * lack usable push info stop here; the rest are copied into a MeldaTiaMessage and sent to
     * every listener. A message from the logged-in user that passes the sender rule reaches
     * listeners but never gets a foreground notification.
     */
    private void handleRecvPushMessage(final V2TIMMessage message) {
        IMContext.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    TIMPushLog.d(TAG, "message is null");
                    return;
                }

                if (!shouldPushForUser(message.getSender())) {
                    TIMPushLog.d(TAG, "message is self and return");
                    return;
                }

                V2TIMOfflinePushInfo offlinePushInfo = message.getOfflinePushInfo();
                if (null != offlinePushInfo
                        && checkOfflinePushInfo(offlinePushInfo)) {
                    MeldaTiaMessage msg = new MeldaTiaMessage();
                    msg.setTitle(offlinePushInfo.getTitle());
                    msg.setDesc(offlinePushInfo.getDesc());
                    byte[] ext = offlinePushInfo.getExt();
                    if (null != ext) {
                        String dataVal = new String(ext);
                        msg.setExt(dataVal);
                    }
                    msg.setMessageID(message.getMsgID());

                    for (MeldaTiaListener listener : pushListeners) {
                        listener.onRecvPushMessage(msg);
                    }

                    if (TextUtils.equals(V2TIMManager.getInstance().getLoginUser(), message.getSender())) {
                        TIMPushLog.d(TAG, "message is self");
                        return;
                    }

                    showNotificationInForeground(message);
                } else {
                    TIMPushLog.e(TAG, "offlinePushInfo is null");
                }
            }
        });
    }

    /**
     * The static helpers from here on take the instance explicitly and reach its private fields
     * and methods.
     */
    public static int getNotifyCount(MeldaTiaProvider instance) {
        return instance.notifyCount;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Runs one delivery round right away on the calling thread; notifyHandler must already exist
     * from scheduleClickNotification.
     */
    public static void postNotifyRetry(MeldaTiaProvider instance, long time) {
        instance.retryNotify(time);
    }

    public static void forwardRecvMessage(MeldaTiaProvider instance, V2TIMMessage message) {
        instance.handleRecvPushMessage(message);
    }

    /**
     * Returns the live listener list, not a copy, so changes made through it affect dispatch.
     */
    public static List getPushListeners(MeldaTiaProvider instance) {
        return instance.pushListeners;
    }

    public static boolean checkOfflinePushInfo(MeldaTiaProvider instance, V2TIMOfflinePushInfo info) {
        return instance.checkOfflinePushInfo(info);
    }

    public static boolean isNotSelfSender(MeldaTiaProvider instance, String sender) {
        return instance.shouldPushForUser(sender);
    }

    public static void dispatchRevokeMessage(MeldaTiaProvider instance, String messageID, String sender) {
        instance.handleRevokeMessage(messageID, sender);
    }

    public static void dispatchOfflineNotification(MeldaTiaProvider instance, V2TIMOfflinePushInfo info, String messageId) {
        instance.showOfflineNotification(info, messageId);
    }

    public static void dispatchForegroundMessage(MeldaTiaProvider instance, V2TIMMessage message) {
        instance.showNotificationInForeground(message);
    }

    /**
     * A retriedCount of 1 or more means an interrupted-error failure is not retried again.
     */
    public static void retrySetOfflinePushConfig(MeldaTiaProvider instance, String pushToken, long businessId, MeldaTiaCallback callback, int retriedCount) {
        instance.setOfflinePushConfigInternal(pushToken, businessId, callback, retriedCount);
    }

    /**
     * Returns the value just stored; the next scheduleClickNotification measures launch time with
     * it.
     */
    public static long setClickTime(MeldaTiaProvider instance, long time) {
        instance.clickTime = time;
        return instance.clickTime;
    }

    public static String setPendingClickExt(MeldaTiaProvider instance, String ext) {
        instance.pendingClickExt = ext;
        return instance.pendingClickExt;
    }

    /**
     * Changes only the id that the next initSdk compares against; the SDK itself is neither
     * initialized nor uninitialized here.
     */
    public static int setSdkAppId(MeldaTiaProvider instance, int sdkAppId) {
        instance.sdkAppId = sdkAppId;
        return instance.sdkAppId;
    }

    /**
     * Null until the first scheduleClickNotification that takes the retry path.
     */
    public static Handler getNotifyHandler(MeldaTiaProvider instance) {
        return instance.notifyHandler;
    }
}
