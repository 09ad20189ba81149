// Stand-in for the Tencent IM SDK's entry (com.tencent.imsdk.v2.V2TIMManager, not served). No IM
// server is rebuilt: the stand-in keeps the local state the SDK would (init, login user, listeners,
// the offline-push config and app state, the unread total), and what the server would send (a new
// message, a changed unread total) is handed in by a test or the driver through deliverMessage /
// setTotalUnreadCount, which reach the app through the same listeners.
package com.tencent.imsdk.v2;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final ConversationManager CONVERSATIONS = new ConversationManager();
    private static final MessageManager MESSAGES = new MessageManager();
    private static final OfflinePushManager OFFLINE_PUSH = new OfflinePushManager();

    /** The push user id the SDK assigns to this installation. */
    public static volatile String builtInPushUserID = "push_" + UUID.randomUUID().toString().replace("-", "");

    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    /** Experimental API calls made, by name, with their last parameter (what the app reported). */
    public final Map<String, Object> experimentalCalls = new ConcurrentHashMap<>();
    private volatile int sdkAppId;
    private volatile String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static ConversationManager getConversationManager() {
        return CONVERSATIONS;
    }

    public static MessageManager getMessageManager() {
        return MESSAGES;
    }

    public static OfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        if (sdkAppID <= 0) {
            return false;
        }
        sdkAppId = sdkAppID;
        for (V2TIMSDKListener l : sdkListeners) {
            l.onConnecting();
            l.onConnectSuccess();
        }
        return true;
    }

    public void unInitSDK() {
        sdkAppId = 0;
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public int getLoginStatus() {
        return loginUser != null ? V2TIM_STATUS_LOGINED : V2TIM_STATUS_LOGOUT;
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * "pushLogin" logs the given userID (or the built-in push account) in; "getBuiltInPushUserID" answers the installation's push
     * user id; "getMessageSource" and "getPushMessageID" answer the given message's source and id;
     * every other API is recorded and answered with success.
     */
    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        experimentalCalls.put(api, param == null ? "" : param);
        if (sdkAppId <= 0 && !"getBuiltInPushUserID".equals(api)) {
            callback.onError(6013, "sdk not init");
            return;
        }
        if ("pushLogin".equals(api)) {
            try {
                // An empty userID logs in the installation's built-in push account.
                String userID = new JSONObject(String.valueOf(param)).optString("userID", "");
                loginUser = userID.isEmpty() ? builtInPushUserID : userID;
            } catch (Exception e) {
                callback.onError(6017, "invalid parameters");
                return;
            }
            callback.onSuccess(null);
        } else if ("getBuiltInPushUserID".equals(api)) {
            callback.onSuccess(builtInPushUserID);
        } else if ("getMessageSource".equals(api)) {
            callback.onSuccess(((V2TIMMessage) param).getSource());
        } else if ("getPushMessageID".equals(api)) {
            callback.onSuccess(((V2TIMMessage) param).getMsgID());
        } else {
            callback.onSuccess(null);
        }
    }

    public static class ConversationManager {
        private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
        private volatile long totalUnread;

        public void addConversationListener(V2TIMConversationListener listener) {
            listeners.add(listener);
        }

        public void removeConversationListener(V2TIMConversationListener listener) {
            listeners.remove(listener);
        }

        public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
            callback.onSuccess(totalUnread);
        }

        /** The server's new unread total, told to the listeners. */
        public void setTotalUnreadCount(long count) {
            totalUnread = count;
            for (V2TIMConversationListener l : listeners) {
                l.onTotalUnreadMessageCountChanged(count);
            }
        }
    }

    public static class MessageManager {
        private final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

        public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
            listeners.add(listener);
        }

        /** A message the server delivers, told to the listeners. */
        public void deliverMessage(V2TIMMessage message) {
            for (V2TIMAdvancedMsgListener l : listeners) {
                l.onRecvNewMessage(message);
            }
        }
    }

    public static class OfflinePushManager {
        /** The token config bound last (null after unbinding). */
        public volatile V2TIMOfflinePushConfig config;
        /** Whether the app told the SDK it is in the background, and the badge count it gave. */
        public volatile boolean background;
        public volatile int backgroundUnreadCount;

        public void setOfflinePushConfig(V2TIMOfflinePushConfig pushConfig, V2TIMCallback callback) {
            config = pushConfig;
            callback.onSuccess();
        }

        public void doBackground(int unreadCount, V2TIMCallback callback) {
            background = true;
            backgroundUnreadCount = unreadCount;
            callback.onSuccess();
        }

        public void doForeground(V2TIMCallback callback) {
            background = false;
            callback.onSuccess();
        }
    }
}
